/*
 * Tags the vertex colors of quads that Fabric's Indigo renderer emits for swaying foliage. It
 * injects at the return of the renderer's quad transform and reads the block state, level and
 * position being rendered from the renderer's own fields.
 */
package dev.priverel.mixin;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableQuadView;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pseudo, together with require = 0 on the injection, lets the game run when this renderer class
 * or its method is absent; the hook is then skipped.
 */
@Pseudo
@Mixin(targets = "net.fabricmc.fabric.impl.client.indigo.renderer.render.AltModelBlockRendererImpl", remap = false)
abstract class IndigoBlockRendererMixin {
    @Shadow(remap = false)
    private BlockAndTintGetter level;

    @Shadow(remap = false)
    private BlockPos pos;

    @Shadow(remap = false)
    private BlockState blockState;

    @Shadow(remap = false)
    @Final
    private Vector3f offset;

    @Inject(method = "transform", at = @At("RETURN"), remap = false, require = 0)
    private void priverel$tag(MutableQuadView quad, CallbackInfoReturnable<Boolean> cir) {
        // Quads the transform rejected, and calls without a block state, are left untouched.
        if (!cir.getReturnValueZ() || blockState == null)
            return;
        try {
            Foliage.Sway sway = Foliage.quad(blockState, level, pos);
            if (sway == null)
                return;
            // Each vertex color is replaced by a tagged value computed from its position minus the
            // renderer's offset vector.
            for (int i = 0; i < 4; i++)
                quad.color(i, Foliage.tag(sway, quad.color(i),
                        quad.x(i) - offset.x, quad.y(i) - offset.y, quad.z(i) - offset.z));
        } catch (RuntimeException e) {
            PriverelClient.fail(e);
        }
    }
}
