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
            return Foliage.info(Foliage.CROPS, Foliage.STACK_UP);
        if (block == Blocks.BAMBOO)
            return Foliage.info(Foliage.GRASS, Foliage.STACK_UP);
        // The bamboo sapling is a SINGLE, while grown bamboo is a STACK_UP.
        if (block == Blocks.BAMBOO_SAPLING)
            return Foliage.info(Foliage.GRASS, Foliage.SINGLE);
        if (block instanceof BigDripleafBlock || block instanceof BigDripleafStemBlock)
            return Foliage.info(Foliage.GRASS, Foliage.STACK_UP);
        // Small dripleaf chooses its shape by half: UPPER for the upper half, and LOWER for the
        // lower half or when the state has no HALF property.
        if (block instanceof SmallDripleafBlock)
            return Foliage.info(
                Foliage.GRASS,
                state.hasProperty(DoublePlantBlock.HALF) && state.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.UPPER ? Foliage.UPPER : Foliage.LOWER
            );
        return UNKNOWN;
    }
}
