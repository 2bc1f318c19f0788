/*
 * Stand-in for Indigo's AltModelBlockRendererImpl: render walks a block model's quads, places each
 * at offset, runs transform on it and hands the kept ones to emit (a no-op here; subclasses write
 * them somewhere).
 */
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableQuadView;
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

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class AltModelBlockRendererImpl {
    private BlockAndTintGetter level;
    private BlockPos pos;
    private BlockState blockState;
    private final Vector3f offset = new Vector3f();
    private final MutableQuadViewImpl quad = new MutableQuadViewImpl();

    public AltModelBlockRendererImpl() {
    }

    /** Renders the model of the block at pos, its quads moved by (x, y, z). */
    public void render(float x, float y, float z, BlockAndTintGetter level, BlockPos pos, BlockState state,
                       BlockStateModel model, long seed) {
        this.level = level;
        this.pos = pos;
        this.blockState = state;
        offset.set(x, y, z);
        try {
            List<BlockStateModelPart> parts = new ArrayList<>();
            model.collectParts(RandomSource.create(seed), parts);
            for (BlockStateModelPart part : parts) {
                for (int side = 0; side <= 6; side++) {
                    for (BakedQuad baked : part.getQuads(side == 6 ? null : Direction.values()[side])) {
                        for (int i = 0; i < 4; i++) {
                            Vector3fc p = baked.position(i);
                            quad.pos(i, p.x() + x, p.y() + y, p.z() + z).color(i, 0xFFFFFFFF);
                        }
                        if (transform(quad)) emit(quad);
                    }
                }
            }
        } finally {
            this.level = null;
            this.pos = null;
            this.blockState = null;
        }
    }

    /** Applies the quad transforms in force; none here, so every quad is kept. */
    boolean transform(MutableQuadView quad) {
        return true;
    }

    protected void emit(QuadView quad) {
    }
}
