/*
 * Sets Foliage's compiling flag for the duration of every method whose name starts with
 * method_60904: true at HEAD, false before each normal return. Foliage can use it to tell whether
 * block rendering happens during a section compile.
 */
package dev.priverel.mixin;

import dev.priverel.client.Foliage;

import net.minecraft.class_9810;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Marks when a section compile is in progress for foliage tagging. */
@Mixin(class_9810.class)
abstract class SectionCompilerMixin {
	@Inject(method = "method_60904*", at = @At("HEAD"))
	private void priverel$enter(CallbackInfoReturnable<class_9810.class_9811> cir) {
		Foliage.setCompiling(true);
	}

	@Inject(method = "method_60904*", at = @At("RETURN"))
	private void priverel$exit(CallbackInfoReturnable<class_9810.class_9811> cir) {
		Foliage.setCompiling(false);
	}
}
