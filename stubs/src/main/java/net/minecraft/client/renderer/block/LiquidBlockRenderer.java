/* Stand-in for Minecraft's (older) LiquidBlockRenderer: emits a fluid block's top surface vertex by vertex. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlockRenderer {
    public void tesselate(BlockAndTintGetter level, BlockPos pos, VertexConsumer consumer, BlockState blockState,
                          FluidState fluidState) {
        float x = pos.getX() & 15, y = (pos.getY() & 15) + fluidState.getOwnHeight(), z = pos.getZ() & 15;
        float r = 0.25F, g = 0.46F, b = 0.89F;
        int light = 0x00F000F0;
        vertex(consumer, x, y, z, r, g, b, 0.0F, 0.0F, light);
        vertex(consumer, x, y, z + 1, r, g, b, 0.0F, 1.0F, light);
        vertex(consumer, x + 1, y, z + 1, r, g, b, 1.0F, 1.0F, light);
        vertex(consumer, x + 1, y, z, r, g, b, 1.0F, 0.0F, light);
    }

    private void vertex(VertexConsumer consumer, float x, float y, float z, float r, float g, float b, float u, float v,
                        int light) {
        consumer.addVertex(x, y, z).setColor(r, g, b, 1.0F).setUv(u, v).setLight(light).setNormal(0.0F, 1.0F, 0.0F);
    }
}
