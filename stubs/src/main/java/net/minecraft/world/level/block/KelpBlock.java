/* Stand-in for Minecraft's KelpBlock: the growing head of kelp. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class KelpBlock extends GrowingPlantBlock {
    public KelpBlock(String name, Property<?>... properties) { super(name, properties); }
}
