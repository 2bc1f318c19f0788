/*
 * Stand-in for Sodium's BlockRenderer: renderModel walks a block model's quads, fills the four
 * reused vertices of each at the block's place in the section, and bufferQuad pushes them.
 */
package net.caffeinemc.mods.sodium.client.render.chunk.compile.pipeline;

import java.util.ArrayList;
import java.util.List;

import net.caffeinemc.mods.sodium.client.render.chunk.vertex.builder.ChunkMeshBufferBuilder;
import net.caffeinemc.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;
import net.caffeinemc.mods.sodium.client.render.model.AbstractBlockRenderContext;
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

public class BlockRenderer extends AbstractBlockRenderContext {
    private final ChunkVertexEncoder.Vertex[] vertices = new ChunkVertexEncoder.Vertex[4];
    /** The block's position inside the section, added to model coordinates. */
    private final Vector3f posOffset = new Vector3f();
    private final ChunkMeshBufferBuilder buffer;

    public BlockRenderer(BlockAndTintGetter slice, ChunkMeshBufferBuilder buffer) {
        this.slice = slice;
        this.buffer = buffer;
        for (int i = 0; i < 4; i++) vertices[i] = new ChunkVertexEncoder.Vertex();
    }

    /** Meshes the block at pos; origin is the section's first block. */
    public void renderModel(BlockStateModel model, BlockState state, BlockPos pos, BlockPos origin) {
        posOffset.set(pos.getX() - origin.getX(), pos.getY() - origin.getY(), pos.getZ() - origin.getZ());
        List<BlockStateModelPart> parts = new ArrayList<>();
        // A fixed seed 42 picks the same model parts at every position, whereas Sodium seeds from
        // the block state and position.
        model.collectParts(RandomSource.create(42L), parts);
        for (BlockStateModelPart part : parts) {
            // All six sides and the unculled list are always emitted, since the stub has no
            // occlusion check such as Sodium's face culling.
            for (int side = 0; side <= 6; side++) {
                for (BakedQuad quad : part.getQuads(side == 6 ? null : Direction.values()[side])) {
                    for (int i = 0; i < 4; i++) {
                        Vector3fc p = quad.position(i);
                        vertices[i].x = p.x() + posOffset.x;
                        vertices[i].y = p.y() + posOffset.y;
                        vertices[i].z = p.z() + posOffset.z;
                        // The colour is fixed opaque white here, with no tint, ambient occlusion
                        // or light.
                        vertices[i].color = 0xFFFFFFFF;
                    }
                    bufferQuad(0);
                }
            }
        }
    }

    private void bufferQuad(int material) {
        buffer.push(vertices, material);
    }
}
