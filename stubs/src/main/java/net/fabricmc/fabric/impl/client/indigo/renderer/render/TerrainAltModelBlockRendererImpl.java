/* Stand-in for Indigo's TerrainAltModelBlockRendererImpl: tesselates a block's model into a section's buffer. */
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import com.mojang.blaze3d.vertex.SectionBufferBuilder;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadView;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainAltModelBlockRendererImpl extends AltModelBlockRendererImpl {
    private final SectionBufferBuilder buffer;

    public TerrainAltModelBlockRendererImpl(SectionBufferBuilder buffer) {
        this.buffer = buffer;
    }

    /** (x, y, z) is the block's place in the section. */
    public void tesselateBlock(float x, float y, float z, BlockAndTintGetter level, BlockPos pos, BlockState state,
                               BlockStateModel model, long seed) {
        render(x, y, z, level, pos, state, model, seed);
    }

    @Override
    protected void emit(QuadView quad) {
        // The quad already holds section coordinates, so no further offset; full-bright light.
        buffer.addQuad(quad, 0.0F, 0.0F, 0.0F, 0xFFFFFFFF, 0x00F000F0, 0L);
    }
}
