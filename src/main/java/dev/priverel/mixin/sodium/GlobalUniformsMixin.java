/*
 * Gives Sodium's global uniform ByteBuffer to SodiumHook.write each time GlobalUniforms.write
 * runs.
 */
package dev.priverel.mixin.sodium;

import dev.priverel.client.SodiumHook;

import java.nio.ByteBuffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin (targets = "net/caffeinemc/mods/sodium/client/render/chunk/UniformBufferManager$GlobalUniforms",
        priority = 1500, remap = false)
abstract class GlobalUniformsMixin
{
    // HEAD means the hook gets the buffer in the state it is passed in, before Sodium's own write
    // fills it.
    @Inject (method = "write", at = @At ("HEAD"), require = 0, remap = false)
    private void
    priverel$write (ByteBuffer buffer, CallbackInfo info)
    {
        SodiumHook.write (buffer);
    }
}
