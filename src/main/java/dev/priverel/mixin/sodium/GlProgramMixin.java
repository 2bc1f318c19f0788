/*
 * Runs RawUniforms.onBind after a Sodium program finishes binding. Through @Pseudo and require =
 * 0, a missing class or bind method skips the hook instead of failing.
 */
package dev.priverel.mixin.sodium;

import dev.priverel.client.RawUniforms;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands each bound Sodium shader program to {@code RawUniforms} once its bind has finished.
 */
@Pseudo
@Mixin(targets = "net.caffeinemc.mods.sodium.client.gl.shader.GlProgram", remap = false, priority = 1500)
abstract class GlProgramMixin {
    @Inject(method = "bind", at = @At("TAIL"), remap = false, require = 0)
    private void priverel$bind(CallbackInfo ci) {
        // At TAIL the program is already bound, so uniforms written from onBind go to this
        // program.
        RawUniforms.onBind(this);
    }
}
