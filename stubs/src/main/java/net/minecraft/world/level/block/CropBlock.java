/* Stand-in for Minecraft's CropBlock: a single-block crop. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class CropBlock extends VegetationBlock {
    public CropBlock(String name, Property<?>... properties) { super(name, properties); }
}
