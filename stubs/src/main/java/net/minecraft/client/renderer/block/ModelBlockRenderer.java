/* Stand-in for Minecraft's ModelBlockRenderer: colours a block-model quad and hands it to an output. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    /** Colour of tinted quads (a plain grass green here; no biome lookup). */
    public static final int TINT = 0xFF7FB238;

    private final QuadInstance quadInstance = new QuadInstance();

    public void putQuadWithTint(BlockQuadOutput output, float x, float y, float z, BlockAndTintGetter level,
                                BlockState state, BlockPos pos, BakedQuad quad) {
        int color = quad.materialInfo() != null && quad.materialInfo().tintIndex() >= 0 ? TINT : 0xFFFFFFFF;
        for (int i = 0; i < 4; i++) {
            quadInstance.setColor(i, color);
        }
        output.put(x, y, z, quad, quadInstance);
    }
}
