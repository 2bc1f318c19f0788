/* Stand-in for Indigo's BlockRenderInfo: the block a terrain render context is working on. */
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only stores view, position and state; Indigo's version also handles face culling.
 */
public class BlockRenderInfo {
    public BlockAndTintGetter blockView;
    public BlockPos blockPos;
    public BlockState blockState;

    public void prepareForBlock(BlockAndTintGetter blockView, BlockPos blockPos, BlockState blockState) {
        this.blockView = blockView;
        this.blockPos = blockPos;
        this.blockState = blockState;
    }

    public void release() {
        blockView = null;
        blockPos = null;
        blockState = null;
    }
}
