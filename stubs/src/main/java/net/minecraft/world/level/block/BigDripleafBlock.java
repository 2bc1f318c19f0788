/* Stand-in for Minecraft's BigDripleafBlock: the leaf of a big dripleaf. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class BigDripleafBlock extends Block {
    public BigDripleafBlock(String name, Property<?>... properties) { super(name, properties); }
}
