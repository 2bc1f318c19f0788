/* Stand-in for Minecraft's VertexConsumer: takes vertices element by element or all at once. */
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int argb);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setLight(int light);

    /** The last element of a vertex. */
    VertexConsumer setNormal(float nx, float ny, float nz);

    default VertexConsumer setColor(float r, float g, float b, float a) {
        return setColor((int) (a * 255.0F) << 24 | (int) (r * 255.0F) << 16 | (int) (g * 255.0F) << 8 | (int) (b * 255.0F));
    }

    default void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                           float nx, float ny, float nz) {
        addVertex(x, y, z).setColor(color).setUv(u, v).setLight(light).setNormal(nx, ny, nz);
    }
}
