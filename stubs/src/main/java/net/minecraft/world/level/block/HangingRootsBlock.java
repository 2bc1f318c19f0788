/* Stand-in for Minecraft's HangingRootsBlock: hanging roots. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class HangingRootsBlock extends Block {
    public HangingRootsBlock(String name, Property<?>... properties) { super(name, properties); }
}
