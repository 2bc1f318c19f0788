/* Stand-in for Indigo's MutableQuadViewImpl: a quad's four positions and colours, held in arrays. */
package net.fabricmc.fabric.impl.client.indigo.renderer.mesh;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableQuadView;

/**
 * Holds only positions and colours; Fabric API's class also carries each vertex's texture
 * coordinates, normal and light.
 */
public class MutableQuadViewImpl implements MutableQuadView {
    private final float[] xyz = new float[12];
    private final int[] colors = new int[4];

    public MutableQuadViewImpl pos(int vertexIndex, float x, float y, float z) {
        xyz[vertexIndex * 3] = x;
        xyz[vertexIndex * 3 + 1] = y;
        xyz[vertexIndex * 3 + 2] = z;
        return this;
    }

    @Override
    public float x(int vertexIndex) { return xyz[vertexIndex * 3]; }

    @Override
    public float y(int vertexIndex) { return xyz[vertexIndex * 3 + 1]; }

    @Override
    public float z(int vertexIndex) { return xyz[vertexIndex * 3 + 2]; }

    @Override
    public int color(int vertexIndex) { return colors[vertexIndex]; }

    @Override
    public MutableQuadViewImpl color(int vertexIndex, int color) {
        colors[vertexIndex] = color;
        return this;
    }
}
