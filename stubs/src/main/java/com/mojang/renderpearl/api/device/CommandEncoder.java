/* Stand-in for Minecraft's CommandEncoder: copies bytes into a buffer slice straight away. */
package com.mojang.renderpearl.api.device;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

import java.nio.ByteBuffer;

public class CommandEncoder {
    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
        int length = data.remaining();
        if (length > slice.length())
            throw new IllegalArgumentException(length + " bytes do not fit a slice of " + slice.length());
        slice.buffer().data().put((int) slice.offset(), data, data.position(), length);
    }
}
