/* Stand-in for Minecraft's HangingMossBlock: pale hanging moss. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class HangingMossBlock extends Block {
    public HangingMossBlock(String name, Property<?>... properties) { super(name, properties); }
}
