/*
 * Rewrites, on entry to the BufferBuilder method with descriptor (FFFIFFIIFFF)V, its first int
 * argument to whatever Foliage.tagColor returns for that int and the method's second float
 * argument.
 */
package dev.priverel.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import dev.priverel.client.Foliage;

import com.mojang.blaze3d.vertex.BufferBuilder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(BufferBuilder.class)
abstract class BufferBuilderMixin {
    // Replaces the vertex colour with the one Foliage derives from the colour and the vertex y position.
    @ModifyVariable(
            method = {
                    "addVertex(FFFIFFIIFFF)V"
            },
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0
    )
    private int priverel$color(int color, @Local(ordinal = 1, argsOnly = true) float y) {
        // Int ordinal 0 in FFFIFFIIFFF is the fourth parameter, and float ordinal 1 is the second;
        // the returned int replaces that argument before the method body runs.
        return Foliage.tagColor(color, y);
    }
}
