/* Stand-in for Minecraft's DynamicGpuDataStorageMapped: a mapped buffer of fixed-size uniform blocks, here plain direct memory. */
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;

public class DynamicGpuDataStorageMapped {
    private final String label;
    private final int blockSize;
    private final int capacity;
    private final ByteBuffer memory;

    /** usage is kept for the signature only. */
    public DynamicGpuDataStorageMapped(String label, int blockSize, int capacity, int usage) {
        this.label = label;
        this.blockSize = blockSize;
        this.capacity = capacity;
        this.memory = ByteBuffer.allocateDirect(blockSize * capacity);
    }

    public int blockSize() {
        return blockSize;
    }

    public int capacity() {
        return capacity;
    }

    /** Block index as its own buffer: position 0, limit blockSize, native order. */
    public ByteBuffer block(int index) {
        return memory.slice(index * blockSize, blockSize).order(java.nio.ByteOrder.nativeOrder());
    }

    @Override
    public String toString() {
        return label + "[" + capacity + " x " + blockSize + "]";
    }
}
