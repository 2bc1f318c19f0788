/*
 * Maps tall plant blocks to foliage info through Foliage.info, and returns UNKNOWN (-1) for every
 * other block.
 */
package dev.priverel.client;

import net.minecraft.world.level.block.BigDripleafBlock;
import net.minecraft.world.level.block.BigDripleafStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.SmallDripleafBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

final class TallPlants {
    static final int UNKNOWN = -1;

    private TallPlants() {
    }

    /** Foliage info for tall plants, or {@link #UNKNOWN}. */
    static int info(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof SugarCaneBlock)
            return Foliage.info(2, 3);
        if (block == Blocks.BAMBOO)
            return Foliage.info(1, 3);
        // The bamboo sapling passes 0 as its second value, while grown bamboo passes 3.
        if (block == Blocks.BAMBOO_SAPLING)
            return Foliage.info(1, 0);
        if (block instanceof BigDripleafBlock || block instanceof BigDripleafStemBlock)
            return Foliage.info(1, 3);
        // Small dripleaf chooses its second value by half: 2 for the upper half, and 1 for the
        // lower half or when the state has no HALF property.
        if (block instanceof SmallDripleafBlock)
            return Foliage.info(
                1,
                state.hasProperty(DoublePlantBlock.HALF) && state.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.UPPER ? 2 : 1
            );
        return UNKNOWN;
    }
}
