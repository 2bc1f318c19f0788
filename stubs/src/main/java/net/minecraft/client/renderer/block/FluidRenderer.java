/* Stand-in for Minecraft's FluidRenderer: writes a fluid block's top surface as one quad into a section buffer. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.SectionBufferBuilder;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.joml.Vector3f;

public class FluidRenderer {
    public static final int WATER_COLOR = 0xFF3F76E4;

    public void tesselate(BlockAndTintGetter level, BlockPos pos, SectionBufferBuilder output, BlockState blockState,
                          FluidState fluidState) {
        float h = fluidState.getOwnHeight();
        BakedQuad surface = new BakedQuad(
                new Vector3f(0, h, 0), new Vector3f(0, h, 1), new Vector3f(1, h, 1), new Vector3f(1, h, 0),
                UVPair.pack(0, 0), UVPair.pack(0, 1), UVPair.pack(1, 1), UVPair.pack(1, 0),
                Direction.UP, new BakedQuad.MaterialInfo(null, 0));
        output.addQuad(surface, pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, WATER_COLOR, 0x00F000F0, 0L);
    }
}
