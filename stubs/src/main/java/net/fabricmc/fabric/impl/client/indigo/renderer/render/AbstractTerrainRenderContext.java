/*
 * Stand-in for Indigo's AbstractTerrainRenderContext: tessellates one block's model quads, in
 * block-local coordinates, and bufferQuad hands each to the output (here a consumer given to the
 * constructor, in place of the section's vertex buffer). Concrete, so a host can use it directly.
 */
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadView;
import net.fabricmc.fabric.impl.client.indigo.renderer.mesh.MutableQuadViewImpl;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3fc;

/**
 * Emits every quad of every part on all seven faces, with each vertex opaque white and no lighting
 * or tint; Indigo's context is abstract and skips faces that neighbours hide.
 */
public class AbstractTerrainRenderContext {
    protected final BlockRenderInfo blockInfo = new BlockRenderInfo();
    private final MutableQuadViewImpl quad = new MutableQuadViewImpl();
    private final Consumer<? super QuadView> output;

    public AbstractTerrainRenderContext(Consumer<? super QuadView> output) {
        this.output = output;
    }

    public void tessellateBlock(BlockAndTintGetter view, BlockState state, BlockPos pos, BlockStateModel model, long seed) {
        blockInfo.prepareForBlock(view, pos, state);
        try {
            List<BlockStateModelPart> parts = new ArrayList<>();
            model.collectParts(RandomSource.create(seed), parts);
            for (BlockStateModelPart part : parts) {
                for (int side = 0; side <= 6; side++) {
                    for (BakedQuad baked : part.getQuads(side == 6 ? null : Direction.values()[side])) {
                        for (int i = 0; i < 4; i++) {
                            Vector3fc p = baked.position(i);
                            quad.pos(i, p.x(), p.y(), p.z()).color(i, 0xFFFFFFFF);
                        }
                        bufferQuad(quad);
                    }
                }
            }
        } finally {
            blockInfo.release();
        }
    }

    protected void bufferQuad(MutableQuadViewImpl quad) {
        output.accept(quad);
    }
}
