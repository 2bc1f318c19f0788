/*
 * Stand-in for BlockRenderContext of older Sodium builds: the block being meshed, with its level,
 * its position, its place in the section (origin) and its model.
 */
package me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3fc;

public record BlockRenderContext(BlockGetter world, BlockState state, BlockPos pos, Vector3fc origin, BlockStateModel model) {
}
