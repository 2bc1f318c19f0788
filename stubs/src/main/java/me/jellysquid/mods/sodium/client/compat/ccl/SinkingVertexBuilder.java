/*
 * Stand-in for SinkingVertexBuilder of older Sodium builds (its CodeChickenLib compatibility):
 * collects vertices, then flush moves them by an offset and pushes them, four at a time, into a
 * section's vertex buffer.
 */
package me.jellysquid.mods.sodium.client.compat.ccl;

import me.jellysquid.mods.sodium.client.render.chunk.compile.buffers.ChunkModelBuilder;
import me.jellysquid.mods.sodium.client.render.chunk.terrain.material.Material;
import me.jellysquid.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;

import it.unimi.dsi.fastutil.floats.FloatArrayList;
import it.unimi.dsi.fastutil.ints.IntArrayList;

public class SinkingVertexBuilder {
    private final FloatArrayList positions = new FloatArrayList();
    private final IntArrayList colors = new IntArrayList();

    public SinkingVertexBuilder vertex(float x, float y, float z, int color) {
        positions.add(x);
        positions.add(y);
        positions.add(z);
        colors.add(color);
        return this;
    }

    /** Pushes the whole quads collected so far, offset by (offX, offY, offZ); false if there were none. */
    public boolean flush(ChunkModelBuilder buffers, Material material, float offX, float offY, float offZ) {
        int quads = colors.size() / 4;
        for (int q = 0; q < quads; q++) {
            ChunkVertexEncoder.Vertex[] vertices = new ChunkVertexEncoder.Vertex[4];
            for (int i = 0; i < 4; i++) {
                int v = q * 4 + i;
                vertices[i] = new ChunkVertexEncoder.Vertex();
                vertices[i].x = positions.getFloat(v * 3) + offX;
                vertices[i].y = positions.getFloat(v * 3 + 1) + offY;
                vertices[i].z = positions.getFloat(v * 3 + 2) + offZ;
                vertices[i].color = colors.getInt(v);
            }
            buffers.getVertexBuffer().push(vertices, material);
        }
        positions.clear();
        colors.clear();
        return quads > 0;
    }
}
