/* Stand-in for Minecraft's TallSeagrassBlock: two-block seagrass, sharing DoublePlantBlock's HALF. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class TallSeagrassBlock extends DoublePlantBlock {
    public static final Property<DoubleBlockHalf> HALF = DoublePlantBlock.HALF;

    public TallSeagrassBlock(String name) { super(name); }
}
