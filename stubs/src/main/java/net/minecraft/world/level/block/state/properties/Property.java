/* Stand-in for Minecraft's block state Property: a named value with a fixed set of choices. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    public Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    /** Stand-in for BooleanProperty.create: false, then true. */
    public static Property<Boolean> bool(String name) { return new Property<>(name, List.of(false, true)); }

    /** Stand-in for IntegerProperty.create: min..max, the first being the default. */
    public static Property<Integer> range(String name, int min, int max) {
        return new Property<>(name, java.util.stream.IntStream.rangeClosed(min, max).boxed().toList());
    }

    /** Stand-in for EnumProperty.create: the constants in declaration order. */
    public static <E extends Enum<E>> Property<E> of(String name, Class<E> type) {
        return new Property<>(name, List.of(type.getEnumConstants()));
    }

    @Override
    public String toString() { return name; }
}
