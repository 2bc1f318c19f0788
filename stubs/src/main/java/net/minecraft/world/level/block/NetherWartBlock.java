/* Stand-in for Minecraft's NetherWartBlock: nether wart. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class NetherWartBlock extends VegetationBlock {
    public NetherWartBlock(String name, Property<?>... properties) { super(name, properties); }
}
