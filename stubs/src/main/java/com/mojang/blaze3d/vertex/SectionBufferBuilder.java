/*
 * Stand-in for Minecraft's SectionBufferBuilder: writes one 36-byte record per quad (face) into
 * native memory. Words: 0 = quad centre in 1/16 blocks (x | y << 8 | z << 16, top byte free for a
 * tag), 1 = face ordinal in byte 1 (6 = none; only that byte is written, the low byte is free for a tag), 2..5 = vertex colours,
 * 6 = light, 7..8 = the long argument. Assumes a little-endian platform.
 */
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadView;
import net.minecraft.client.renderer.block.BlockQuadOutput;
import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.lwjgl.system.MemoryUtil;

public class SectionBufferBuilder implements BlockQuadOutput {
    public static final int FACE_BYTES = 36;

    private ByteBuffer memory = ByteBuffer.allocateDirect(FACE_BYTES * 64).order(ByteOrder.nativeOrder());
    private int faces;
    private QuadInstance pending;

    public int faces() { return faces; }

    public int word(int face, int word) {
        return MemoryUtil.memGetInt(MemoryUtil.memAddress(memory) + (long) face * FACE_BYTES + word * 4L);
    }

    public long data(int face) {
        return MemoryUtil.memGetLong(MemoryUtil.memAddress(memory) + (long) face * FACE_BYTES + 28);
    }

    /** Block models: the quad is written with the vertex colours the renderer set. */
    @Override
    public void put(float x, float y, float z, BakedQuad quad, QuadInstance instance) {
        pending = instance;
        try {
            addQuad(quad, x, y, z, -1, 0x00F000F0, 0L);
        } finally {
            pending = null;
        }
    }

    public void addQuad(BakedQuad quad, float x, float y, float z, int color, int light, long data) {
        long at = reserve();
        float cx = 0, cy = 0, cz = 0;
        for (int i = 0; i < 4; i++) {
            cx += quad.position(i).x() / 4;
            cy += quad.position(i).y() / 4;
            cz += quad.position(i).z() / 4;
        }
        MemoryUtil.memPutInt(at, pack(x + cx, y + cy, z + cz));
        MemoryUtil.memPutByte(at + 5, (byte) quad.direction().ordinal());
        for (int i = 0; i < 4; i++)
            MemoryUtil.memPutInt(at + 8 + 4 * i, pending != null ? pending.getColor(i) : color);
        MemoryUtil.memPutInt(at + 24, light);
        MemoryUtil.memPutLong(at + 28, data);
    }

    public void addQuad(QuadView quad, float x, float y, float z, int color, int light, long data) {
        long at = reserve();
        float cx = 0, cy = 0, cz = 0;
        for (int i = 0; i < 4; i++) {
            cx += quad.x(i) / 4;
            cy += quad.y(i) / 4;
            cz += quad.z(i) / 4;
        }
        MemoryUtil.memPutInt(at, pack(x + cx, y + cy, z + cz));
        MemoryUtil.memPutByte(at + 5, (byte) 6);
        for (int i = 0; i < 4; i++)
            MemoryUtil.memPutInt(at + 8 + 4 * i, quad.color(i) == -1 ? color : quad.color(i));
        MemoryUtil.memPutInt(at + 24, light);
        MemoryUtil.memPutLong(at + 28, data);
    }

    private static int pack(float x, float y, float z) {
        return Math.round(x * 16) & 0xFF | (Math.round(y * 16) & 0xFF) << 8 | (Math.round(z * 16) & 0xFF) << 16;
    }

    /** Address of the next record, growing the memory when full. */
    private long reserve() {
        if ((faces + 1) * FACE_BYTES > memory.capacity()) {
            ByteBuffer bigger = ByteBuffer.allocateDirect(memory.capacity() * 2).order(ByteOrder.nativeOrder());
            bigger.put(0, memory, 0, faces * FACE_BYTES);
            memory = bigger;
        }
        return MemoryUtil.memAddress(memory) + (long) faces++ * FACE_BYTES;
    }
}
