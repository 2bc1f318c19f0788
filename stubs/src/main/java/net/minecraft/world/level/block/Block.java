/* Stand-in for Minecraft's Block: a named block whose states are made on demand and shared. */
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class Block extends BlockBehaviour {
    private final String name;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    /** A block named like "grass" with the given properties, each at its first value by default. */
    public Block(String name, Property<?>... properties) {
        this.name = name;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            // Each property starts at its first value here, whereas game blocks set their own
            // default state.
            values.put(property, property.getPossibleValues().get(0));
        }
        this.defaultState = state(values);
    }

    public BlockState state(Map<Property<?>, Comparable<?>> values) {
        // States are made on first request here, whereas the game builds every combination up
        // front.
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, new LinkedHashMap<>(values)));
    }

    public BlockState defaultBlockState() { return defaultState; }

    public String getDescriptionId() { return "block.minecraft." + name; }

    public boolean isAir() { return false; }

    public FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }

    @Override
    public String toString() { return "Block{minecraft:" + name + "}"; }

    protected static List<Boolean> booleans() { return List.of(false, true); }
}
