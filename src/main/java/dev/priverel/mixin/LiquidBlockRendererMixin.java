/*
 * Calls Foliage.enterFluid at the head of tesselate and Foliage.exit when it returns, so a fluid
 * context exists only during that call. Within vertex, the alpha argument of each
 * setColor call is replaced with Foliage.tagAlpha, computed from that alpha and the y
 * parameter.
 */
package dev.priverel.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;

import net.minecraft.client.renderer.block.LiquidBlockRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Flags the fluid render pass and tags its vertex alpha. The fluid context is entered at the
 * start of the pass and cleared on return so it never leaks out of the fluid pass.
 */
@Mixin(LiquidBlockRenderer.class)
abstract class LiquidBlockRendererMixin {
  @Inject(method = "tesselate", at = @At("HEAD"))
  private void priverel$enter(
      CallbackInfo ci,
      @Local(argsOnly = true) BlockPos blockPos,
      @Local(argsOnly = true) FluidState fluid
  ) {
    try {
      // The context is recorded before any vertex of this fluid is emitted.
      Foliage.enterFluid(fluid, blockPos);
    } catch (RuntimeException exception) {
      // Defensive: never leave a stale liquid context live for
      // the rest of the frame, and never let an exception escape.
      Foliage.exit();
      PriverelClient.fail(exception);
    }
  }

  @Inject(method = "tesselate", at = @At("RETURN"))
  private void priverel$exit(CallbackInfo ci) {
    // Runs at every return point of tesselate, including early returns.
    Foliage.exit();
  }

  /** Tags the alpha of each fluid vertex according to its height. */
  @ModifyArg(
      method = "vertex",
      at =
      @At(
          value = "INVOKE",
          target =
              "Lcom/mojang/blaze3d/vertex/VertexConsumer;setColor(FFFF)Lcom/mojang/blaze3d/vertex/VertexConsumer;"
      ),
      index = 3
  )
  private float priverel$tag(float alpha, @Local(ordinal = 1, argsOnly = true) float y) {
    // index = 3 selects the fourth float argument of setColor, and ordinal = 1 the second
    // float parameter of vertex. The returned value replaces that argument for each call.
    return Foliage.tagAlpha(alpha, y);
  }
}
