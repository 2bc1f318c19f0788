/* Stand-in for Minecraft's BlockQuadOutput: where a block renderer puts each quad, at a section-local block offset. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;

import net.minecraft.client.resources.model.geometry.BakedQuad;

public interface BlockQuadOutput {
    void put(float x, float y, float z, BakedQuad quad, QuadInstance instance);
}
