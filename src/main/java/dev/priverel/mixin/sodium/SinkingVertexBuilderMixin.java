/*
 * Applies the same color tagging to vertex arrays that SinkingVertexBuilder flushes into a chunk
 * mesh buffer. It reads the sway left in the thread's SwayState by the block render in progress.
 * Height comes from flush's second float argument, offY, not from the stored originY.
 */
package dev.priverel.mixin.sodium;

import com.llamalad7.mixinextras.sugar.Local;

import dev.priverel.client.Foliage;
import dev.priverel.client.ShaderPatches;
import dev.priverel.client.sodium.SwayState;
import dev.priverel.core.WindCode;

import me.jellysquid.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Pseudo
@Mixin(targets = "me/jellysquid/mods/sodium/client/compat/ccl/SinkingVertexBuilder", remap = false)
abstract class SinkingVertexBuilderMixin {
	@ModifyArg(method = "flush(Lme/jellysquid/mods/sodium/client/render/chunk/compile/buffers/ChunkModelBuilder;Lme/jellysquid/mods/sodium/client/render/chunk/terrain/material/Material;FFF)Z", at = @At(value = "INVOKE", target = "Lme/jellysquid/mods/sodium/client/render/chunk/vertex/builder/ChunkMeshBufferBuilder;push"), index = 0, remap = false, require = 0)
	private ChunkVertexEncoder.Vertex[] priverel$tag(ChunkVertexEncoder.Vertex[] vertices, @Local(argsOnly = true, ordinal = 1) float offY) {
		if (!Foliage.tagging() || !ShaderPatches.applied(ShaderPatches.SODIUM_TERRAIN)) return vertices;

		var state = SwayState.get();

		for (var vertex : vertices) {
			// A vertex at y 2.25 flushed with offY 2.0 gets the alpha for height 0.25. With no
			// active sway it gets 255.
			var alpha = state.swaying ? Foliage.alpha(state.sway, vertex.y - offY) : WindCode.NONE;
			vertex.color = WindCode.foldShade(vertex.color, alpha);
		}

		return vertices;
	}
}
