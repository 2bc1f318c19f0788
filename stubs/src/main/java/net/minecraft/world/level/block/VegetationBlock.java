/* Stand-in for Minecraft's VegetationBlock: the base of most plants. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class VegetationBlock extends Block {
    public VegetationBlock(String name, Property<?>... properties) { super(name, properties); }
}
