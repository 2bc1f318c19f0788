/* Stand-in for Minecraft's SmallDripleafBlock: the two-block small dripleaf. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class SmallDripleafBlock extends DoublePlantBlock {
    public SmallDripleafBlock(String name, Property<?>... properties) { super(name, properties); }
}
