/*
 * Brackets compile on the target task by calling Foliage.setCompiling(true) at its head and
 * setCompiling(false) at every normal return. Foliage can then tell whether code is running inside
 * that call.
 */
package dev.priverel.mixin;

import dev.priverel.client.Foliage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net/minecraft/client/renderer/chunk/SectionRenderDispatcher$RenderSection$RebuildTask")
abstract class RebuildTaskMixin {
	@Inject(method = "compile", at = @At("HEAD"))
	private void priverel$enter(CallbackInfoReturnable<?> cir) {
		Foliage.setCompiling(true);
	}

	@Inject(method = "compile", at = @At("RETURN"))
	private void priverel$exit(CallbackInfoReturnable<?> cir) {
		Foliage.setCompiling(false);
	}
}
