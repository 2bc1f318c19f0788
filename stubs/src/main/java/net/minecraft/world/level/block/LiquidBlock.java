/* Stand-in for Minecraft's LiquidBlock: a fluid source block, whose state holds that fluid. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final FluidState source;

    public LiquidBlock(String name, Fluid fluid) {
        super(name);
        this.source = new FluidState(fluid, 8);
    }

    @Override
    public FluidState getFluidState(BlockState state) { return source; }
}
