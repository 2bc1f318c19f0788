/*
 * At the start of bufferQuad in the target terrain render context, this looks up a sway for the
 * block being rendered and, if there is one, tags all four vertex colours of the quad (alpha, and
 * for blades the column centre). @Pseudo with require = 0 lets the game keep loading when the target class or method is
 * absent; the injection is then skipped.
 */
package dev.priverel.mixin;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;

import net.fabricmc.fabric.impl.client.indigo.renderer.mesh.MutableQuadViewImpl;
import net.fabricmc.fabric.impl.client.indigo.renderer.render.BlockRenderInfo;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tags the vertex colours of each quad Indigo buffers for a terrain block, so swaying foliage
 * carries its sway code in the colour channel.
 */
@Pseudo
@Mixin(targets = "net/fabricmc/fabric/impl/client/indigo/renderer/render/AbstractTerrainRenderContext", remap = false)
abstract class IndigoQuadMixin {
  /**
   * Read on each call to get the state, view and position of the block whose quad is being
   * buffered.
   */
  @Shadow(remap = false)
  @Final
  protected BlockRenderInfo blockInfo;

  /**
   * HEAD runs before the quad is written, so colour changes land in the buffer.
   */
  @Inject(
      method = "bufferQuad(Lnet/fabricmc/fabric/impl/client/indigo/renderer/mesh/MutableQuadViewImpl;)V",
      at = @At("HEAD"),
      remap = false,
      require = 0
  )
  private void priverel$tag(MutableQuadViewImpl quad, CallbackInfo ci) {
    // Only quads with a block state behind them are tagged.
    if (this.blockInfo == null || this.blockInfo.blockState == null) return;

    try {
      Foliage.Sway sway = Foliage.quad(this.blockInfo.blockState, this.blockInfo.blockView, this.blockInfo.blockPos);
      // A null sway means this block does not sway, so the quad keeps its colours.
      if (sway == null) return;
      for (int i = 0; i < 4; i++) {
        // Each vertex gets its alpha from its own y, so a quad's bottom and top vertices can carry
        // different codes; blade vertices also carry their column centre.
        quad.color(i, Foliage.tag(sway, quad.color(i), quad.x(i), quad.y(i), quad.z(i)));
      }
    } catch (RuntimeException exception) {
      // The exception is reported instead of breaking the render, and the quad is still buffered
      // with any vertices already rewritten.
      PriverelClient.fail(exception);
    }
  }
}
