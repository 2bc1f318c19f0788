/*
 * Stand-in for Indium's TerrainRenderContext: tessellateBlock walks the block's model quads, places
 * each at the block's origin in the section, and bufferQuad pushes the vertices into Sodium's buffer.
 */
package link.infra.indium.renderer.render;

import java.util.ArrayList;
import java.util.List;

import me.jellysquid.mods.sodium.client.render.chunk.compile.buffers.ChunkModelBuilder;
import me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderContext;
import me.jellysquid.mods.sodium.client.render.chunk.terrain.material.Material;
import me.jellysquid.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

import org.joml.Vector3fc;

public class TerrainRenderContext {
    private final ChunkVertexEncoder.Vertex[] vertices = new ChunkVertexEncoder.Vertex[4];
    private final ChunkModelBuilder buffers;
    private final Material material;

    public TerrainRenderContext(ChunkModelBuilder buffers, Material material) {
        this.buffers = buffers;
        this.material = material;
        for (int i = 0; i < 4; i++) vertices[i] = new ChunkVertexEncoder.Vertex();
    }

    public void tessellateBlock(BlockRenderContext ctx) {
        Vector3fc origin = ctx.origin();
        List<BlockStateModelPart> parts = new ArrayList<>();
        // A fixed seed picks the same parts for every block, whereas Indium seeds the random from
        // the block's position.
        ctx.model().collectParts(RandomSource.create(42L), parts);
        for (BlockStateModelPart part : parts) {
            // All seven quad lists are buffered without a cull check, where Indium skips faces
            // that a neighbour hides.
            for (int side = 0; side <= 6; side++) {
                for (BakedQuad quad : part.getQuads(side == 6 ? null : Direction.values()[side])) {
                    for (int i = 0; i < 4; i++) {
                        Vector3fc p = quad.position(i);
                        vertices[i].x = p.x() + origin.x();
                        vertices[i].y = p.y() + origin.y();
                        vertices[i].z = p.z() + origin.z();
                        // The colour is fixed white, with no tint, shading or light applied.
                        vertices[i].color = 0xFFFFFFFF;
                    }
                    bufferQuad();
                }
            }
        }
    }

    private void bufferQuad() {
        buffers.getVertexBuffer().push(vertices, material);
    }
}
