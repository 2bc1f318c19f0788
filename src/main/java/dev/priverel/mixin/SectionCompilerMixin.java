/*
 * Sets Foliage's compiling flag for the duration of every method whose name starts with
 * compile: true at HEAD, false before each normal return. Foliage can use it to tell whether
 * block rendering happens during a section compile.
 */
package dev.priverel.mixin;

import dev.priverel.client.Foliage;

import net.minecraft.client.renderer.chunk.SectionCompiler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Marks when a section compile is in progress for foliage tagging. */
@Mixin(SectionCompiler.class)
abstract class SectionCompilerMixin {
	@Inject(method = "compile*", at = @At("HEAD"))
	private void priverel$enter(CallbackInfoReturnable<SectionCompiler.Results> cir) {
		Foliage.setCompiling(true);
	}

	@Inject(method = "compile*", at = @At("RETURN"))
	private void priverel$exit(CallbackInfoReturnable<SectionCompiler.Results> cir) {
		Foliage.setCompiling(false);
	}
}
