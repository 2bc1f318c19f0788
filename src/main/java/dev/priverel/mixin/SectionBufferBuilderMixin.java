/*
 * Tags every quad written through addQuad(BakedQuad, ...) while Foliage reports an active sway.
 * The first int write of the quad is wrapped and carries the face tag's high byte in its top byte,
 * while the byte after it receives the low byte. With no sway the write passes through unchanged.
 */
package dev.priverel.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.SectionBufferBuilder;

import dev.priverel.client.Foliage;
import dev.priverel.core.WindCode;

import org.lwjgl.system.MemoryUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Tags each quad written while {@link Foliage} has an active sway with that sway's face tag */
@Mixin(SectionBufferBuilder.class)
abstract class SectionBufferBuilderMixin {
    @WrapOperation(method = "addQuad(Lnet/minecraft/client/resources/model/geometry/BakedQuad;FFFIIJ)V", at = @At(value = "INVOKE", target = "Lorg/lwjgl/system/MemoryUtil;memPutInt(JI)V", ordinal = 0, remap = false))
    private void priverel$tag(final long address, final int position, final Operation<Void> original) {
        // Returns null outside a Foliage enter and exit pair, as the pass-through branch expects.
        final Foliage.Sway sway = Foliage.active();
        if (sway == null) {
            original.call(address, position);
            return;
        }
        // The tag is rebuilt per quad from the sway's current kind, base and slope.
        final int tag = WindCode.faceTag(sway.kind, sway.base, sway.slope);
        // the tag's high byte, with the sentinel bit, replaces the top byte of the first word
        original.call(address, position & 0x00FFFFFF | (tag >>> 8) << 24);
        // and its low byte goes into the byte after that word
        MemoryUtil.memPutByte(address + 4, (byte) tag);
    }
}
