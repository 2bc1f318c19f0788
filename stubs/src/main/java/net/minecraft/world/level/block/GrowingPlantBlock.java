/* Stand-in for Minecraft's GrowingPlantBlock: the base of kelp, the nether vines and cave vines (heads and bodies). */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class GrowingPlantBlock extends Block {
    public GrowingPlantBlock(String name, Property<?>... properties) { super(name, properties); }
}
