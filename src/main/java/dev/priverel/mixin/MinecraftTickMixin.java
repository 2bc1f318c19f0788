/*
 * Hooks the client loop. Each runTick starts a new RawUniforms frame. At the end of each game tick
 * it advances WindState, Rustle and Trample, in that order, and sends any RuntimeException to
 * PriverelClient.fail instead of letting it leave tick.
 */
package dev.priverel.mixin;

import dev.priverel.client.RawUniforms;
import dev.priverel.client.Rustle;
import dev.priverel.client.Trample;
import dev.priverel.client.WindState;
import dev.priverel.client.PriverelClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drives the per-frame and per-tick client updates of the wind */
@Mixin(Minecraft.class)
abstract class MinecraftTickMixin {
    @Inject(method = "runTick", at = @At("HEAD"))
    private void priverel$frame(final boolean advanceGameTime, final CallbackInfo ci) {
        RawUniforms.newFrame();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void priverel$tick(final CallbackInfo ci) {
        try {
            // One try covers all three, so an exception in WindState skips Rustle and Trample for
            // that tick.
            WindState.tick((Minecraft) (Object) this);
            Rustle.tick((Minecraft) (Object) this);
            Trample.tick((Minecraft) (Object) this);
        } catch (final RuntimeException e) {
            PriverelClient.fail(e);
        }
    }
}
