/* Stand-in for Minecraft's QuadInstance: the per-vertex colours a block renderer hands out with a quad. */
package com.mojang.blaze3d.vertex;

public class QuadInstance {
    private final int[] colors = {-1, -1, -1, -1};

    public int getColor(int vertex) { return colors[vertex]; }

    public void setColor(int vertex, int argb) { colors[vertex] = argb; }
}
