/* Stand-in for Minecraft's BufferBuilder: collects vertices (here as a readable list, not GPU bytes). */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                         float nx, float ny, float nz) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private float x, y, z, u, v;
    private int color = -1, light;

    public List<Vertex> vertices() { return vertices; }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) { color = argb; return this; }

    @Override
    public VertexConsumer setUv(float u, float v) { this.u = u; this.v = v; return this; }

    @Override
    public VertexConsumer setLight(int light) { this.light = light; return this; }

    /** Completes the element-wise vertex through the all-at-once path. */
    @Override
    public VertexConsumer setNormal(float nx, float ny, float nz) {
        // A vertex is stored only here, with overlay 0, whereas Minecraft's builder finishes a
        // vertex when the next one starts.
        addVertex(x, y, z, color, u, v, 0, light, nx, ny, nz);
        return this;
    }

    @Override
    public void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                          float nx, float ny, float nz) {
        vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz));
    }
}
