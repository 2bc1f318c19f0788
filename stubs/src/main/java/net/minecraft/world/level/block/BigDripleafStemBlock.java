/* Stand-in for Minecraft's BigDripleafStemBlock: the stem of a big dripleaf. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class BigDripleafStemBlock extends Block {
    public BigDripleafStemBlock(String name, Property<?>... properties) { super(name, properties); }
}
