/*
 * Stand-in for Sodium's UniformBufferManager: keeps its globals uniform blocks in a
 * DynamicGpuDataStorageMapped, and writes each frame's GlobalUniforms into the next block.
 */
package net.caffeinemc.mods.sodium.client.render.chunk;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.DynamicGpuDataStorageMapped;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector4f;

public class UniformBufferManager {
    private final DynamicGpuDataStorageMapped globals;
    private int next;

    public UniformBufferManager() {
        globals = new DynamicGpuDataStorageMapped("Sodium globals", GlobalUniforms.SIZE, 3, 0);
    }

    /** Writes the frame's globals into the next block and returns that block. */
    public ByteBuffer upload(GlobalUniforms uniforms) {
        ByteBuffer block = globals.block(next);
        next = (next + 1) % globals.capacity();
        uniforms.write(block);
        return block;
    }

    public int blockSize() {
        return globals.blockSize();
    }

    /** The u_Globals block, std140, 192 bytes. */
    public static final class GlobalUniforms {
        public static final int SIZE = 192;

        public final Matrix4f projection = new Matrix4f();
        public final Matrix4f modelView = new Matrix4f();
        public final Vector4f fogColor = new Vector4f();
        public final Vector2f environmentFog = new Vector2f();
        public final Vector2f renderFog = new Vector2f();
        public final Vector2f texelSize = new Vector2f();
        public final Vector2f texCoordShrink = new Vector2f();
        public float fadePeriodInv;
        public boolean useRgss;

        /** Writes the fields at the buffer's position, leaving the position as it is. */
        public void write(ByteBuffer buffer) {
            int at = buffer.position();
            projection.get(at, buffer);
            modelView.get(at + 64, buffer);
            fogColor.get(at + 128, buffer);
            environmentFog.get(at + 144, buffer);
            renderFog.get(at + 152, buffer);
            texelSize.get(at + 160, buffer);
            texCoordShrink.get(at + 168, buffer);
            buffer.putFloat(at + 176, fadePeriodInv);
            buffer.putInt(at + 180, useRgss ? 1 : 0);
        }
    }
}
