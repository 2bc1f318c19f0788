/* Stand-in for the Fabric renderer API's QuadView: read access to a quad's four vertices. */
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

public interface QuadView {
    float x(int vertexIndex);

    float y(int vertexIndex);

    float z(int vertexIndex);

    /** ARGB colour of the vertex. */
    int color(int vertexIndex);
}
