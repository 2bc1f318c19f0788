/*
 * Calls Foliage.enterFluid at the head of method_3347 and Foliage.exit when it returns, so a fluid
 * context exists only during that call. Within method_23072, the alpha argument of each
 * method_22915 call is replaced with Foliage.tagAlpha, computed from that alpha and the y
 * parameter.
 */
package dev.priverel.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;

import net.minecraft.class_2338;
import net.minecraft.class_3610;
import net.minecraft.class_775;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Flags the fluid render pass and tags its vertex alpha. The fluid context is entered at the
 * start of the pass and cleared on return so it never leaks out of the fluid pass.
 */
@Mixin(class_775.class)
abstract class LiquidBlockRendererMixin {
  @Inject(method = "method_3347", at = @At("HEAD"))
  private void priverel$enter(
      CallbackInfo ci,
      @Local(argsOnly = true) class_2338 blockPos,
      @Local(argsOnly = true) class_3610 fluid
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

  @Inject(method = "method_3347", at = @At("RETURN"))
  private void priverel$exit(CallbackInfo ci) {
    // Runs at every return point of method_3347, including early returns.
    Foliage.exit();
  }

  /** Tags the alpha of each fluid vertex according to its height. */
  @ModifyArg(
      method = "method_23072",
      at =
      @At(
          value = "INVOKE",
          target =
              "Lnet/minecraft/class_4588;method_22915(FFFF)Lnet/minecraft/class_4588;"
      ),
      index = 3
  )
  private float priverel$tag(float alpha, @Local(ordinal = 1, argsOnly = true) float y) {
    // index = 3 selects the fourth float argument of method_22915, and ordinal = 1 the second
    // float parameter of method_23072. The returned value replaces that argument for each call.
    return Foliage.tagAlpha(alpha, y);
  }
}
