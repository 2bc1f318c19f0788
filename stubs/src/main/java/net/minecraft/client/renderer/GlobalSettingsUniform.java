/*
 * Stand-in for Minecraft's GlobalSettingsUniform: the per-frame global uniform block, written each
 * frame into a GPU buffer made in the constructor. Layout here: screen width and height, glint
 * alpha, game time (floats at 0..15), menu blur radius (int at 16), camera position (vec3 at 32).
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.buffers.GpuBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.world.phys.Vec3;

public class GlobalSettingsUniform {
    public static final int UBO_SIZE = 44;

    private final GpuBuffer buffer;

    public GlobalSettingsUniform() {
        this.buffer = RenderSystem.getDevice().createBuffer(() -> "Global Settings UBO", GpuBuffer.USAGE_UNIFORM, UBO_SIZE);
    }

    public GpuBuffer buffer() { return buffer; }

    public void update(int width, int height, double glintAlpha, long gameTime, int menuBlurRadius, Vec3 cameraPos) {
        ByteBuffer data = ByteBuffer.allocate(UBO_SIZE).order(ByteOrder.nativeOrder());
        data.putFloat(0, width).putFloat(4, height).putFloat(8, (float) glintAlpha).putFloat(12, gameTime);
        data.putInt(16, menuBlurRadius);
        data.putFloat(32, (float) cameraPos.x).putFloat(36, (float) cameraPos.y).putFloat(40, (float) cameraPos.z);
        RenderSystem.getDevice().createCommandEncoder().writeToBuffer(buffer.slice(0, UBO_SIZE), data);
    }
}
