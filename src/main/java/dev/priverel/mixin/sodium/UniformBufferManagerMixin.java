/*
 * Replaces the second constructor argument of the buffer built in UniformBufferManager's
 * constructor with SodiumHook.blockSize of the original value. @Pseudo and require = 0 let the
 * mixin apply even when the target class or a call site is absent, so whichever buffer constructor
 * exists gets patched.
 */
package dev.priverel.mixin.sodium;

import dev.priverel.client.SodiumHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** Lets SodiumHook choose the block size of the buffers Sodium's UniformBufferManager creates. */
@Pseudo
@Mixin(targets = "net/caffeinemc/mods/sodium/client/render/chunk/UniformBufferManager", remap = false, priority = 1500)
abstract class UniformBufferManagerMixin {

    /** Builds where the buffer is a DynamicGpuDataStorageMapped. */
    @ModifyArg(method = "<init>", remap = false, require = 0, index = 1,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/DynamicGpuDataStorageMapped;<init>(Ljava/lang/String;III)V"))
    private int priverel$blockSize(int defaultSize) {
        // index = 1 picks the first int after the String; Sodium's value arrives as defaultSize
        // and the returned int is passed instead.
        return SodiumHook.blockSize(defaultSize);
    }

    /** Builds where the buffer is a DynamicUniformStorage. */
    @ModifyArg(method = "<init>", remap = false, require = 0, index = 1,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/DynamicUniformStorage;<init>(Ljava/lang/String;II)V"))
    private int priverel$uniformBlockSize(int defaultSize) {
        // Same substitution for the two-int constructor; either handler may match nothing without
        // failing.
        return SodiumHook.blockSize(defaultSize);
    }

}
