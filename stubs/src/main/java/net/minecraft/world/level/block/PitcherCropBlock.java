/* Stand-in for Minecraft's PitcherCropBlock: the two-block pitcher crop. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class PitcherCropBlock extends DoublePlantBlock {
    public PitcherCropBlock(String name, Property<?>... properties) { super(name, properties); }
}
