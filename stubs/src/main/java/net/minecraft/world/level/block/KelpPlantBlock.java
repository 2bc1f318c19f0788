/* Stand-in for Minecraft's KelpPlantBlock: the body of kelp. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class KelpPlantBlock extends GrowingPlantBlock {
    public KelpPlantBlock(String name, Property<?>... properties) { super(name, properties); }
}
