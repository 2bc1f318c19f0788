/* Stand-in for the Fabric renderer API's MutableQuadView: a QuadView whose vertex colours can be set. */
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

public interface MutableQuadView extends QuadView {
    MutableQuadView color(int vertexIndex, int color);
}
