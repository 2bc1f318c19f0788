/* Stand-in for Minecraft's MushroomBlock: a small mushroom. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class MushroomBlock extends VegetationBlock {
    public MushroomBlock(String name, Property<?>... properties) { super(name, properties); }
}
