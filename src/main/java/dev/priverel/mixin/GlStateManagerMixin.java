/*
 * Rewrites each shader source passed to glShaderSource through the vanilla patch, and reports
 * every program id to RawUniforms right after it is bound.
 */
package dev.priverel.mixin;

import com.mojang.blaze3d.platform.GlStateManager;

import dev.priverel.client.RawUniforms;
import dev.priverel.client.ShaderPatches;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Injects the Priverel shader patch and raw uniforms. */
@Mixin(value = GlStateManager.class, remap = false)
abstract class GlStateManagerMixin {
	@ModifyVariable(
		method = "glShaderSource",
		at = @At("HEAD"),
		argsOnly = true,
		remap = false
	)
	private static List<String> priverel$source(List<String> source) {
		// Fragments are joined with no separator, so the patch sees the full source as one string
		// and a single element is passed on.
		return List.of(ShaderPatches.patch("vanilla", String.join("", source)));
	}

	@Inject(method = "_glUseProgram", at = @At("TAIL"), remap = false)
	private static void priverel$use(int program, CallbackInfo ci) {
		RawUniforms.onUse(program);
	}
}
