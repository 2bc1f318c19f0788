/* Stand-in for Minecraft's WeepingVinesPlantBlock: the body of weeping vines. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class WeepingVinesPlantBlock extends GrowingPlantBlock {
    public WeepingVinesPlantBlock(String name, Property<?>... properties) { super(name, properties); }
}
