/*
 * Makes room for the 832-byte wind block (Wind.FLOATS floats) in the global settings uniform
 * buffer and fills it each frame. At construction the buffer request grows to reach
 * priverel$offset() + 832. After every update, WindFrame is rebuilt from the camera position. Its
 * bytes are written into that slice only when ShaderPatches reports the globals patch applied.
 * Failures go to PriverelClient.fail, so the vanilla update still finishes.
 */
package dev.priverel.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.device.GpuDevice;

import dev.priverel.client.ShaderPatches;
import dev.priverel.client.WindFrame;
import dev.priverel.client.PriverelClient;

import java.util.function.Supplier;

import net.minecraft.client.renderer.GlobalSettingsUniform;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Appends the 832 byte wind block to the global settings uniform buffer */
@Mixin(value = GlobalSettingsUniform.class, priority = 1500)
abstract class GlobalSettingsUniformMixin {
    @Shadow
    @Final
    private GpuBuffer buffer;

    /**
     * Math.max keeps any larger size another change has already requested.
     */
    @WrapOperation(method = "<init>", at = @At(value = "INVOKE", target = "Lcom/mojang/renderpearl/api/device/GpuDevice;createBuffer(Ljava/util/function/Supplier;IJ)Lcom/mojang/renderpearl/api/buffers/GpuBuffer;"))
    private GpuBuffer priverel$size(final GpuDevice device, final Supplier<String> label, final int usage,
                                     final long size, final Operation<GpuBuffer> original) {
        // grow the buffer so the wind block fits behind the vanilla block
        return original.call(device, label, usage, Math.max(size, priverel$offset() + WindFrame.BYTES));
    }

    @Inject(method = "update", at = @At("TAIL"))
    private void priverel$update(final CallbackInfo ci, @Local(argsOnly = true) final Vec3 cameraPos) {
        try {
            // built each frame, even when the upload below is skipped
            WindFrame.update(cameraPos);
            // only uploaded when the globals include was patched
            if (ShaderPatches.applied(ShaderPatches.VANILLA_GLOBALS)) {
                // Writes exactly 832 bytes at the offset, the same span that priverel$size
                // reserved.
                RenderSystem.getDevice().createCommandEncoder()
                        .writeToBuffer(buffer.slice(priverel$offset(), WindFrame.BYTES), WindFrame.bytes());
            }
        } catch (final RuntimeException e) {
            PriverelClient.fail(e);
        }
    }

    /** the vanilla block rounded up to 16 bytes, plus a fixed gap */
    private static int priverel$offset() {
        // + binds tighter than &, so this is (UBO_SIZE + 15) & ~15. A 100-byte block rounds to
        // 112, and the wind block then starts at 1152.
        return (GlobalSettingsUniform.UBO_SIZE + 15 & ~15) + WindFrame.FIRELIGHT_BYTES;
    }
}
