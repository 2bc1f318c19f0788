/* Stand-in for Material of older Sodium builds: the render pass a quad goes to; here only a name. */
package me.jellysquid.mods.sodium.client.render.chunk.terrain.material;

public class Material {
    public final String name;

    public Material(String name) {
        this.name = name;
    }
}
