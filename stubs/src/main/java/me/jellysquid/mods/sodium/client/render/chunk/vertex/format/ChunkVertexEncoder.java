/* Stand-in for ChunkVertexEncoder of older Sodium builds: only its mutable Vertex. */
package me.jellysquid.mods.sodium.client.render.chunk.vertex.format;

public interface ChunkVertexEncoder {
    final class Vertex {
        public float x, y, z;
        /** ARGB colour. */
        public int color;
    }
}
