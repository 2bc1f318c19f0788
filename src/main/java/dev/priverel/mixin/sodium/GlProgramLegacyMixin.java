/*
 * Runs RawUniforms.onBind after a Sodium program finishes binding, for the older package. Through
 * @Pseudo and require = 0, this and GlProgramMixin can both be present while only the one whose
 * class exists takes effect.
 */
package dev.priverel.mixin.sodium;

import dev.priverel.client.RawUniforms;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The same bind hook as {@link GlProgramMixin}, for Sodium builds whose program class still lives
 * in the {@code me.jellysquid.mods} package.
 */
@Pseudo
@Mixin(targets = "me.jellysquid.mods.sodium.client.gl.shader.GlProgram", remap = false, priority = 1500)
abstract class GlProgramLegacyMixin {
    @Inject(method = "bind", at = @At("TAIL"), remap = false, require = 0)
    private void priverel$bind(CallbackInfo ci) {
        // At runtime, this is the Sodium GlProgram instance being bound.
        RawUniforms.onBind(this);
    }
}
