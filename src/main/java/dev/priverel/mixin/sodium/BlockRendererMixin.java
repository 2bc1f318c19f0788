/*
 * Tags swaying blocks in Sodium chunk meshes using two hooks that share per-renderer state. At the
 * start of each model render, Foliage.begin decides whether the block sways, and the result is
 * copied into a held Sway with a flag set. Just before each quad is pushed, the flag gates
 * rewriting every vertex's alpha. The hooks use require = 0, so an absent target method leaves
 * meshes untouched instead of failing.
 */
package dev.priverel.mixin.sodium;

import com.llamalad7.mixinextras.sugar.Local;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;
import dev.priverel.core.WindCode;

import net.caffeinemc.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderer;
import net.caffeinemc.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;
import net.caffeinemc.mods.sodium.client.render.model.AbstractBlockRenderContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tags the vertices of swaying blocks in Sodium's chunk meshes: {@link Foliage#begin} decides per
 * block whether and how it sways, and each vertex's alpha then carries the wind code for its
 * height within the block.
 */
@Pseudo
@Mixin(value = BlockRenderer.class, remap = false)
abstract class BlockRendererMixin extends AbstractBlockRenderContext {
    @Shadow
    @Final
    private ChunkVertexEncoder.Vertex[] vertices;

    @Shadow
    @Final
    private Vector3f posOffset;

    /**
     * The fields are copied into this holder rather than keeping the returned object, so the quad
     * hook does not depend on that object staying unchanged between blocks.
     */
    @Unique
    private final Foliage.Sway priverel$sway = new Foliage.Sway();
    @Unique
    private boolean priverel$swaying;

    @Inject(
            method = "renderModel",
            at = @At("HEAD"),
            remap = false,
            require = 0
    )
    private void priverel$block(
            CallbackInfo ci,
            @Local(argsOnly = true) BlockState state,
            @Local(ordinal = 0, argsOnly = true) BlockPos pos
    ) {
        // The flag is cleared before anything else, so a non-swaying block, or one whose
        // Foliage.begin throws, is never tagged with the previous block's sway.
        priverel$swaying = false;
        try {
            Foliage.Sway sway = Foliage.begin(state, slice, pos);
            if (sway != null) {
                priverel$sway.kind = sway.kind;
                priverel$sway.base = sway.base;
                priverel$sway.slope = sway.slope;
                priverel$sway.floor = sway.floor;
                priverel$swaying = true;
            }
        } catch (RuntimeException e) {
            PriverelClient.fail(e);
        }
    }

    /** Right before Sodium pushes the quad's vertices, sets their alpha to the wind code. */
    @Inject(
            method = "bufferQuad",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/caffeinemc/mods/sodium/client/render/chunk/vertex/builder/ChunkMeshBufferBuilder;push([Lnet/caffeinemc/mods/sodium/client/render/chunk/vertex/format/ChunkVertexEncoder$Vertex;I)V"
            ),
            remap = false,
            require = 0
    )
    private void priverel$tag(CallbackInfo ci) {
        // Quads of blocks that do not sway keep Sodium's own alpha.
        if (!priverel$swaying) return;
        for (ChunkVertexEncoder.Vertex vertex : vertices) {
            // Subtracting posOffset.y turns the vertex's mesh-space y into a height relative to
            // the block. withAlpha then replaces only the alpha byte, keeping the colour.
            vertex.color = WindCode.withAlpha(vertex.color, Foliage.alpha(priverel$sway, vertex.y - posOffset.y));
        }
    }
}
