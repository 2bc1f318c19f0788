/* Stand-in for Minecraft's BakedQuad: four block-local vertex positions, their packed UVs, a face and material info. */
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.joml.Vector3fc;

public class BakedQuad {
    /** Stand-in for the quad's material info: its sprite and tint index (-1 for none). */
    public record MaterialInfo(Material.Baked sprite, int tintIndex) {}

    private final Vector3fc[] positions;
    private final long[] packedUVs;
    private final Direction direction;
    private final MaterialInfo materialInfo;

    public BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
                     long packedUV0, long packedUV1, long packedUV2, long packedUV3,
                     Direction direction, MaterialInfo materialInfo) {
        this.positions = new Vector3fc[] {position0, position1, position2, position3};
        this.packedUVs = new long[] {packedUV0, packedUV1, packedUV2, packedUV3};
        this.direction = direction;
        this.materialInfo = materialInfo;
    }

    public Vector3fc position(int vertex) { return positions[vertex]; }

    public long packedUV(int vertex) { return packedUVs[vertex]; }

    public Direction direction() { return direction; }

    public MaterialInfo materialInfo() { return materialInfo; }
}
