/* Stand-in for Minecraft's SugarCaneBlock: sugar cane. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class SugarCaneBlock extends Block {
    public SugarCaneBlock(String name, Property<?>... properties) { super(name, properties); }
}
