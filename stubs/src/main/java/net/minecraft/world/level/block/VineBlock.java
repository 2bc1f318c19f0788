/* Stand-in for Minecraft's VineBlock: wall vines. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class VineBlock extends Block {
    public VineBlock(String name, Property<?>... properties) { super(name, properties); }
}
