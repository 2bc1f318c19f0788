/* Stand-in for ChunkModelBuilder of older Sodium builds: gives the vertex buffer a section's quads go to. */
package me.jellysquid.mods.sodium.client.render.chunk.compile.buffers;

import me.jellysquid.mods.sodium.client.render.chunk.vertex.builder.ChunkMeshBufferBuilder;

public class ChunkModelBuilder {
    private final ChunkMeshBufferBuilder vertexBuffer;

    public ChunkModelBuilder(ChunkMeshBufferBuilder vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public ChunkMeshBufferBuilder getVertexBuffer() {
        return vertexBuffer;
    }
}
