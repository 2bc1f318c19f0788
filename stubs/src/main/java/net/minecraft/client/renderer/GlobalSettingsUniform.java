/*
 * Stand-in for Minecraft's GlobalSettingsUniform: the per-frame global uniform block, written each
 * frame into a GPU buffer made in the constructor. Layout as the stand-in terrain.vsh declares
 * Globals: camera block (ivec3 at 0), camera offset (vec3 at 16), screen size (vec2 at 32), glint
 * alpha (40), game time (44), menu blur radius (int at 48), RGSS (int at 52).
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.buffers.GpuBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.world.phys.Vec3;

public class GlobalSettingsUniform {
    public static final int UBO_SIZE = 56;

    private final GpuBuffer buffer;

    public GlobalSettingsUniform() {
        this.buffer = RenderSystem.getDevice().createBuffer(() -> "Global Settings UBO", GpuBuffer.USAGE_UNIFORM, UBO_SIZE);
    }

    public GpuBuffer buffer() { return buffer; }

    public void update(int width, int height, double glintAlpha, long gameTime, int menuBlurRadius, Vec3 cameraPos) {
        ByteBuffer data = ByteBuffer.allocate(UBO_SIZE).order(ByteOrder.nativeOrder());
        int x = (int) Math.floor(cameraPos.x), y = (int) Math.floor(cameraPos.y), z = (int) Math.floor(cameraPos.z);
        data.putInt(0, x).putInt(4, y).putInt(8, z);
        data.putFloat(16, (float) (cameraPos.x - x)).putFloat(20, (float) (cameraPos.y - y)).putFloat(24, (float) (cameraPos.z - z));
        data.putFloat(32, width).putFloat(36, height).putFloat(40, (float) glintAlpha).putFloat(44, gameTime);
        data.putInt(48, menuBlurRadius);
        RenderSystem.getDevice().createCommandEncoder().writeToBuffer(buffer.slice(0, UBO_SIZE), data);
    }
}
