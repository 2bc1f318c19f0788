/* Stand-in for Minecraft's SeagrassBlock: short seagrass. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class SeagrassBlock extends VegetationBlock {
    public SeagrassBlock(String name, Property<?>... properties) { super(name, properties); }
}
