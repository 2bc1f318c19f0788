/* Stand-in for Minecraft's StemBlock: a melon or pumpkin stem. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class StemBlock extends VegetationBlock {
    public StemBlock(String name, Property<?>... properties) { super(name, properties); }
}
