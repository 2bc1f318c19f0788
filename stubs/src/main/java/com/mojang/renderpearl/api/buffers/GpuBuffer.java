/* Stand-in for Minecraft's GpuBuffer: a labelled buffer, backed by a plain ByteBuffer in memory. */
package com.mojang.renderpearl.api.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GpuBuffer {
    public static final int USAGE_UNIFORM = 128;

    private final String label;
    private final int usage;
    private final ByteBuffer data;

    public GpuBuffer(String label, int usage, long size) {
        this.label = label;
        this.usage = usage;
        this.data = ByteBuffer.allocate(Math.toIntExact(size)).order(ByteOrder.nativeOrder());
    }

    public long size() { return data.capacity(); }

    public ByteBuffer data() { return data; }

    public GpuBufferSlice slice(long offset, long length) {
        if (offset < 0 || length < 0 || offset + length > size())
            throw new IllegalArgumentException("slice " + offset + "+" + length + " outside " + label + " of " + size());
        return new GpuBufferSlice(this, offset, length);
    }
}
