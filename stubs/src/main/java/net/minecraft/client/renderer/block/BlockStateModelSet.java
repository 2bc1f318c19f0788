/* Stand-in for Minecraft's BlockStateModelSet: the model of each block state (null when none). */
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
    private final Map<BlockState, BlockStateModel> models = new HashMap<>();

    public BlockStateModelSet put(BlockState state, BlockStateModel model) {
        models.put(state, model);
        return this;
    }

    public BlockStateModel get(BlockState state) {
        return models.get(state);
    }
}
