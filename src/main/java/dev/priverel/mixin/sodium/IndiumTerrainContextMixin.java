/*
 * Tags terrain vertices with a sway-based alpha when Indium renders blocks. At the start of
 * tessellateBlock, the block's sway parameters and origin height are copied into the thread's
 * SwayState. bufferQuad then folds an alpha into each vertex color just before the vertices are
 * pushed. The end of tessellateBlock clears the flag. With require = 0, an injection whose target
 * is missing is skipped.
 */
package dev.priverel.mixin.sodium;

import dev.priverel.client.Foliage;
import dev.priverel.client.ShaderPatches;
import dev.priverel.client.PriverelClient;
import dev.priverel.client.sodium.LegacyVertices;
import dev.priverel.client.sodium.SwayState;
import dev.priverel.core.WindCode;

import me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderContext;
import me.jellysquid.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;

import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "link/infra/indium/renderer/render/TerrainRenderContext", remap = false)
abstract class IndiumTerrainContextMixin {
	@Inject(method = "tessellateBlock", at = @At("HEAD"), remap = false, require = 0)
	private void priverel$begin(BlockRenderContext ctx, CallbackInfo ci) {
		var state = SwayState.get();
		// Cleared first, so that a failure below leaves vertices at alpha 255 rather than using
		// the previous block's sway.
		state.swaying = false;

		try {
			BlockGetter world;

			try {
				world = ctx.world();
			} catch (NoSuchMethodError e) {
				// Older Sodium builds expose world() with a different signature
				world = LegacyVertices.world(ctx);
			}

			var sway = Foliage.begin(ctx.state(), world, ctx.pos());

			if (sway != null) {
				// The values are copied because SwayState.sway is a final instance that is reused
				// for every block on the thread.
				state.sway.kind = sway.kind;
				state.sway.base = sway.base;
				state.sway.slope = sway.slope;
				state.sway.floor = sway.floor;
				state.originY = ctx.origin().y();
				state.swaying = true;
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			PriverelClient.fail(e);
		}
	}

	@Inject(method = "tessellateBlock", at = @At("RETURN"), remap = false, require = 0)
	private void priverel$end(BlockRenderContext ctx, CallbackInfo ci) {
		SwayState.get().swaying = false;
	}

	@ModifyArg(method = "bufferQuad", at = @At(value = "INVOKE", target = "Lme/jellysquid/mods/sodium/client/render/chunk/vertex/builder/ChunkMeshBufferBuilder;push"), index = 0, remap = false, require = 0)
	private ChunkVertexEncoder.Vertex[] priverel$tag(ChunkVertexEncoder.Vertex[] vertices) {
		// Vertex colors stay exactly as built unless tagging is on and the sodium-terrain shader
		// patch has been applied.
		if (!Foliage.tagging() || !ShaderPatches.applied(ShaderPatches.SODIUM_TERRAIN)) return vertices;

		var state = SwayState.get();

		for (var vertex : vertices) {
			// Height is measured from the block origin. For example, a vertex at y 65.5 with
			// originY 65 gets Foliage.alpha(sway, 0.5).
			var alpha = state.swaying ? Foliage.alpha(state.sway, vertex.y - state.originY) : WindCode.NONE;
			vertex.color = WindCode.foldShade(vertex.color, alpha);
		}

		return vertices;
	}
}
