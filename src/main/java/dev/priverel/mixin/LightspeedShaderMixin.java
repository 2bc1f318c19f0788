/*
 * Passes every digest from Lightspeed's rawDigest through LightspeedCache.salt and returns the
 * salted result in its place. The mixin applies only when the class exists.
 */
package dev.priverel.mixin;

import dev.priverel.client.LightspeedCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Salts Lightspeed's shader source digest through {@link LightspeedCache} */
@Pseudo
@Mixin(targets = "com.ccr4ft3r.lightspeed.client.cache.assets.ShaderSourceIdentity", remap = false)
abstract class LightspeedShaderMixin {
    @Inject(method = "rawDigest", at = @At("RETURN"), cancellable = true, require = 0, remap = false)
    private static void priverel$salt(final CallbackInfoReturnable<String> cir) {
        // cancellable = true is what allows setReturnValue to replace the digest.
        cir.setReturnValue(LightspeedCache.salt(cir.getReturnValue()));
    }
}
