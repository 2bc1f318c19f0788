/* Stand-in for Minecraft's Material: a texture name, and its baked (atlas-placed) form. */
package net.minecraft.client.resources.model.sprite;

public record Material(String texture) {
    /** Stand-in for Material.Baked. */
    public record Baked(Material material) {}
}
