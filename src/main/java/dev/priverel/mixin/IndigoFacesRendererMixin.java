/*
 * Hooks Indigo's terrain block renderer by class name. @Pseudo and require = 0 let the mixin load
 * without it and do nothing when the class or method is absent. At the start of tesselateBlock,
 * Foliage.enter gets the state, level and position, so quads added during the call are tagged by
 * IndigoFacesBufferMixin. On return, Foliage.exit clears that state again. If enter throws, the
 * exception goes to PriverelClient.fail and the block renders untagged.
 */
package dev.priverel.mixin;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Tells {@link Foliage} which block Indigo's terrain renderer is tesselating, so its quads get tagged */
@Pseudo
@Mixin(targets = "net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainAltModelBlockRendererImpl", remap = false)
abstract class IndigoFacesRendererMixin {
    @Inject(method = "tesselateBlock", at = @At("HEAD"), remap = false, require = 0)
    private void priverel$enter(final float x, final float y, final float z, final BlockAndTintGetter level,
                                 final BlockPos pos, final BlockState state, final BlockStateModel model,
                                 final long seed, final CallbackInfo ci) {
        try {
            Foliage.enter(state, level, pos);
        } catch (final RuntimeException e) {
            // undone right away so the following quads are not tagged
            Foliage.exit();
            PriverelClient.fail(e);
        }
    }

    /**
     * The handler repeats the target's parameters to match its signature; only the exit call uses
     * none of them.
     */
    @Inject(method = "tesselateBlock", at = @At("RETURN"), remap = false, require = 0)
    private void priverel$exit(final float x, final float y, final float z, final BlockAndTintGetter level,
                                final BlockPos pos, final BlockState state, final BlockStateModel model,
                                final long seed, final CallbackInfo ci) {
        Foliage.exit();
    }
}
