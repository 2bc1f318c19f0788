/* Stand-in for Minecraft's CaveVinesBlock: the growing head of cave vines. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class CaveVinesBlock extends GrowingPlantBlock {
    public CaveVinesBlock(String name, Property<?>... properties) { super(name, properties); }
}
