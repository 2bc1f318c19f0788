/*
 * Tags quads from the Fabric renderer API's addQuad(QuadView, ...) overload in the same way as the
 * BakedQuad path. The first int write of each quad is wrapped. With no active Foliage sway it
 * passes through unchanged; otherwise the face tag is split across that word's top byte and the
 * byte after it.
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

/** Tags quads added through the Fabric renderer API the same way {@link SectionBufferBuilderMixin} does */
@Mixin(value = SectionBufferBuilder.class, priority = 1100)
abstract class IndigoFacesBufferMixin {
    /** Optional, the target only exists with the Fabric renderer API */
    @WrapOperation(method = "addQuad(Lnet/fabricmc/fabric/api/client/renderer/v1/mesh/QuadView;FFFIIJ)V", at = @At(value = "INVOKE", target = "Lorg/lwjgl/system/MemoryUtil;memPutInt(JI)V", ordinal = 0, remap = false), require = 0)
    private void priverel$tagIndigo(final long address, final int position, final Operation<Void> original) {
        final Foliage.Sway sway = Foliage.active();
        if (sway == null) {
            // Without a sway the quad is written untouched.
            original.call(address, position);
            return;
        }
        // the tag's high byte replaces the top byte of the first word, its low byte goes into the byte after it
        final int tag = WindCode.faceTag(sway.kind, sway.base, sway.slope);
        // Bit 15 of the tag is always set, so the top byte is at least 0x80; a bare PLANT tag of
        // 0x8000 gives top byte 0x80 and low byte 0x00.
        original.call(address, position & 0x00FFFFFF | (tag >>> 8) << 24);
        // The cast keeps the tag's low 8 bits: base bit 0 and the 7 slope bits.
        MemoryUtil.memPutByte(address + 4, (byte) tag);
    }
}
