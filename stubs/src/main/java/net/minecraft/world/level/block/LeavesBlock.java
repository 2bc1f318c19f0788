/* Stand-in for Minecraft's LeavesBlock: a leaf block. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public LeavesBlock(String name, Property<?>... properties) { super(name, properties); }
}
