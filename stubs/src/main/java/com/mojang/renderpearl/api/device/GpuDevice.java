/* Stand-in for Minecraft's GpuDevice: makes buffers (kept in plain memory here) and command encoders. */
package com.mojang.renderpearl.api.device;

import com.mojang.renderpearl.api.buffers.GpuBuffer;

import java.util.function.Supplier;

public class GpuDevice {
    public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) {
        return new GpuBuffer(label.get(), usage, size);
    }

    public CommandEncoder createCommandEncoder() { return new CommandEncoder(); }
}
