/* Stand-in for Minecraft's LeafLitterBlock: leaf litter ground cover. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class LeafLitterBlock extends VegetationBlock {
    public LeafLitterBlock(String name, Property<?>... properties) { super(name, properties); }
}
