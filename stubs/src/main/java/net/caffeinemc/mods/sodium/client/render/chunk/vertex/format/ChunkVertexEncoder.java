/* Stand-in for Sodium's ChunkVertexEncoder: only its mutable Vertex, which block renderers fill before pushing a quad. */
package net.caffeinemc.mods.sodium.client.render.chunk.vertex.format;

public interface ChunkVertexEncoder {
    final class Vertex {
        public float x, y, z;
        /** ARGB colour. */
        public int color;
    }
}
