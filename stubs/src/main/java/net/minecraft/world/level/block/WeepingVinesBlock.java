/* Stand-in for Minecraft's WeepingVinesBlock: the growing head of weeping vines. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class WeepingVinesBlock extends GrowingPlantBlock {
    public WeepingVinesBlock(String name, Property<?>... properties) { super(name, properties); }
}
