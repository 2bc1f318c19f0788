/* Stand-in for Minecraft's TwistingVinesBlock: the growing head of twisting vines. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class TwistingVinesBlock extends GrowingPlantBlock {
    public TwistingVinesBlock(String name, Property<?>... properties) { super(name, properties); }
}
