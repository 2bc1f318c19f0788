/*
 * Hooks the return of BlockStateModelSet.get so that every model it hands out for a state passes
 * through BladeModels.wrap.
 */
package dev.priverel.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import dev.priverel.client.BladeModels;
import dev.priverel.client.PriverelClient;

import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(BlockStateModelSet.class)
abstract class BlockStateModelSetMixin {
    @ModifyReturnValue(method = "get", at = @At("RETURN"))
    private BlockStateModel priverel$blades(BlockStateModel model, @Local(argsOnly = true) BlockState state) {
        // A runtime failure during wrapping is reported and the original model is returned, so the
        // lookup still yields a usable model.
        try {
            return BladeModels.wrap(state, model);
        } catch (RuntimeException e) {
            PriverelClient.fail(e);
            return model;
        }
    }
}
