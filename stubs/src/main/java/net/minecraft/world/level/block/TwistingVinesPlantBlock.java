/* Stand-in for Minecraft's TwistingVinesPlantBlock: the body of twisting vines. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class TwistingVinesPlantBlock extends GrowingPlantBlock {
    public TwistingVinesPlantBlock(String name, Property<?>... properties) { super(name, properties); }
}
