/*
 * Hooks block-model rendering so that, for block states Foliage reports as swaying, each quad
 * vertex colour is replaced with a tagged value derived from its baked position, and the sway is
 * active while the output writes the quad, so a face buffer tags its face. The handler edits
 * the renderer's own QuadInstance in place, so the change must land before the output call reads
 * it.
 */
package dev.priverel.mixin;

import com.mojang.blaze3d.vertex.QuadInstance;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockQuadOutput;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3fc;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tags the vertex colours of swaying block-model quads, using the quad's baked vertex
 * positions, just before {@code putQuadWithTint} hands the quad to its output.
 */
@Mixin(ModelBlockRenderer.class)
abstract class ModelBlockRendererMixin {
    @Shadow @Final private QuadInstance quadInstance;

    /**
     * Injecting at the INVOKE runs this handler immediately before the put call, after the colours
     * are set but before they are consumed.
     */
    @Inject(method = "putQuadWithTint", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/block/BlockQuadOutput;put(FFFLnet/minecraft/client/resources/model/geometry/BakedQuad;Lcom/mojang/blaze3d/vertex/QuadInstance;)V"))
    private void priverel$tag(BlockQuadOutput output, float x, float y, float z,
            BlockAndTintGetter level, BlockState state, BlockPos pos, BakedQuad quad, CallbackInfo ci) {
        try {
            Foliage.Sway sway = Foliage.quad(state, level, pos);
            // The section buffer tags the quad's face with the active sway while put writes it.
            Foliage.use(sway);
            // A null sway means the block does not sway, and the quad's colours stay untouched.
            if (sway == null) return;
            // Quads have four vertices. Each vertex's current colour is combined with its position
            // and written back at the same index.
            for (int i = 0; i < 4; i++) {
                Vector3fc p = quad.position(i);
                quadInstance.setColor(i, Foliage.tag(sway,
                        quadInstance.getColor(i), p.x(), p.y(), p.z()));
            }
        } catch (RuntimeException e) {
            // The exception is swallowed here, so putQuadWithTint still calls put. A failure
            // partway through the loop leaves the earlier vertices tagged and the later ones
            // unchanged.
            PriverelClient.fail(e);
        }
    }

    /** Clears the sway put used, so later quads of other renderers are not tagged with it. */
    @Inject(method = "putQuadWithTint", at = @At("RETURN"))
    private void priverel$untag(BlockQuadOutput output, float x, float y, float z,
            BlockAndTintGetter level, BlockState state, BlockPos pos, BakedQuad quad, CallbackInfo ci) {
        Foliage.exit();
    }
}
