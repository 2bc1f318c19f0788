/* Stand-in for Minecraft's CaveVinesPlantBlock: the body of cave vines. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class CaveVinesPlantBlock extends GrowingPlantBlock {
    public CaveVinesPlantBlock(String name, Property<?>... properties) { super(name, properties); }
}
