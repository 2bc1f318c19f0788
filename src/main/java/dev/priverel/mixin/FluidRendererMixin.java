/*
 * Brackets FluidRenderer.tesselate. Foliage.enterFluid runs at the start with the fluid and
 * position, and Foliage.exit runs on return, so quads written in between see an active sway and
 * get tagged by SectionBufferBuilderMixin.
 */
package dev.priverel.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;

import net.minecraft.client.renderer.block.FluidRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Tells {@link Foliage} which fluid is being tesselated, so its quads get tagged. */
@Mixin(FluidRenderer.class)
abstract class FluidRendererMixin {
    @Inject(method = "tesselate", at = @At("HEAD"))
    private void priverel$enter(final CallbackInfo ci, @Local(argsOnly = true) final BlockPos pos,
                                 @Local(argsOnly = true) final FluidState fluid) {
        try {
            Foliage.enterFluid(fluid, pos);
        } catch (final RuntimeException e) {
            // a fluid we misread must still render as-is, never stay tagged for the blocks that follow
            Foliage.exit();
            // The exception goes to PriverelClient.fail and does not leave tesselate, so the
            // fluid still renders.
            PriverelClient.fail(e);
        }
    }

    /**
     * A RETURN injection runs before each normal return of tesselate, which clears the sway for
     * the next block.
     */
    @Inject(method = "tesselate", at = @At("RETURN"))
    private void priverel$exit(final CallbackInfo ci) {
        Foliage.exit();
    }
}
