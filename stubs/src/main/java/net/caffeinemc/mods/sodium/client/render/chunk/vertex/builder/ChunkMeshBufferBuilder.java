/* Stand-in for Sodium's ChunkMeshBufferBuilder: takes quads of vertices; here it keeps copies of them in a list. */
package net.caffeinemc.mods.sodium.client.render.chunk.vertex.builder;

import java.util.ArrayList;
import java.util.List;

import net.caffeinemc.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;

public class ChunkMeshBufferBuilder {
    private final List<ChunkVertexEncoder.Vertex> written = new ArrayList<>();

    public void push(ChunkVertexEncoder.Vertex[] vertices, int material) {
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
