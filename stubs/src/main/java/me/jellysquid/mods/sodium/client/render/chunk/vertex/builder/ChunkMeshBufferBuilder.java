/* Stand-in for ChunkMeshBufferBuilder of older Sodium builds: takes quads of vertices; here it keeps copies of them in a list. */
package me.jellysquid.mods.sodium.client.render.chunk.vertex.builder;

import java.util.ArrayList;
import java.util.List;

import me.jellysquid.mods.sodium.client.render.chunk.terrain.material.Material;
import me.jellysquid.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;

public class ChunkMeshBufferBuilder {
    private final List<ChunkVertexEncoder.Vertex> written = new ArrayList<>();

    public void push(ChunkVertexEncoder.Vertex[] vertices, Material material) {
        for (ChunkVertexEncoder.Vertex v : vertices) {
            ChunkVertexEncoder.Vertex copy = new ChunkVertexEncoder.Vertex();
            copy.x = v.x;
            copy.y = v.y;
            copy.z = v.z;
            copy.color = v.color;
            written.add(copy);
        }
    }

    /** The vertices pushed so far, in order. */
    public List<ChunkVertexEncoder.Vertex> vertices() {
        return written;
    }
}
