/* Stand-in for Minecraft's DoublePlantBlock: a two-block plant whose states carry HALF (lower by default). */
package net.minecraft.world.level.block;

import java.util.stream.Stream;

import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoublePlantBlock extends VegetationBlock {
    public static final Property<DoubleBlockHalf> HALF = Property.of("half", DoubleBlockHalf.class);

    public DoublePlantBlock(String name, Property<?>... more) {
        super(name, Stream.concat(Stream.of(HALF), Stream.of(more)).toArray(Property<?>[]::new));
    }
}
