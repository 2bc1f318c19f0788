/* Stand-in for Minecraft's FlowerBedBlock: flat flowers such as pink petals, 1 to 4 per block. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class FlowerBedBlock extends VegetationBlock {
    public static final Property<Integer> AMOUNT = Property.range("flower_amount", 1, 4);

    public FlowerBedBlock(String name) { super(name, AMOUNT); }
}
