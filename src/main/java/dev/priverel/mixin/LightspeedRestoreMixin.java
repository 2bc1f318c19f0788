/*
 * Watches Lightspeed's restoreByKey, applied only when that class exists. Each call that returns
 * true is counted by LightspeedCache.restored; a false or null result is ignored.
 */
package dev.priverel.mixin;

import dev.priverel.client.LightspeedCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Reports each shader Lightspeed successfully restores from its cache to {@link LightspeedCache} */
@Pseudo
@Mixin(targets = "com.ccr4ft3r.lightspeed.client.cache.assets.ShaderProgramSnapshot", remap = false)
abstract class LightspeedRestoreMixin {
    @Inject(method = "restoreByKey", at = @At("RETURN"), require = 0, remap = false)
    private static void priverel$restored(final CallbackInfoReturnable<Boolean> cir) {
        // Boolean.TRUE.equals avoids unboxing, so a null return counts as not restored.
        if (Boolean.TRUE.equals(cir.getReturnValue())) {
            LightspeedCache.restored();
        }
    }
}
