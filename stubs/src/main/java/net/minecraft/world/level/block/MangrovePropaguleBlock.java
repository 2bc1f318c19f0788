/* Stand-in for Minecraft's MangrovePropaguleBlock: a sapling that may hang (HANGING) from leaves. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class MangrovePropaguleBlock extends VegetationBlock {
    public static final Property<Boolean> HANGING = Property.bool("hanging");

    public MangrovePropaguleBlock(String name) { super(name, HANGING); }
}
