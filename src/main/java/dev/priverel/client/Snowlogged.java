/*
 * Reads snowlogged blocks by reflection. For each block class it looks up public three-argument
 * methods named srm$getRaw and srm$layers, and plant and height call them with the state, level
 * and position. When a method is missing or a call fails, plant returns null and height falls back
 * to the vanilla snow layer count.
 */
package dev.priverel.client;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reads snowlogged blocks through their {@code srm$getRaw} and {@code srm$layers} methods, found by reflection.
 */
final class Snowlogged {
    /** {@code [srm$getRaw(3), srm$layers(3)]} -- either is null when the block does not have it. */
    private static final ClassValue<Method[]> METHODS = new ClassValue<>() {
        // ClassValue caches the method pair per block class, so the reflective search does not
        // repeat for every call.
        protected Method[] computeValue(Class<?> type) {
            return new Method[]{find(type, "srm$getRaw"), find(type, "srm$layers")};
        }
    };

    private Snowlogged() {
    }

    /** The plant this block holds, or {@code null}. */
    static BlockState plant(BlockState state, BlockGetter level, BlockPos pos) {
        Method raw = METHODS.get(state.getBlock().getClass())[0];
        if (raw == null)
            return null;

        try {
            // Any exception, including one thrown inside the invoked method, gives null.
            Object held = raw.invoke(state.getBlock(), state, level, pos);
            // Only a different, non-air state counts as a plant.
            return held instanceof BlockState h && h != state && !h.isAir() ? h : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /** The snow height, as a fraction of a block. */
    static float height(BlockState state, BlockGetter level, BlockPos pos) {
        Method layers = METHODS.get(state.getBlock().getClass())[1];
        if (layers != null) {
            try {
                // Layers are eighths of a block, capped at one block: 4 layers give 0.5, and 9 or
                // more give 1.0.
                return Math.min(1.0F, ((Number) layers.invoke(state.getBlock(), state, level, pos)).intValue() / 8.0F);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }

        // Vanilla snow layers use the same scale; a state without LAYERS counts as no snow.
        return state.hasProperty(SnowLayerBlock.LAYERS) ? state.getValue(SnowLayerBlock.LAYERS) / 8.0F : 0.0F;
    }

    private static Method find(Class<?> type, String name) {
        // Public methods only, inherited ones included.
        for (Method m : type.getMethods()) {
            // Only the name and a parameter count of three are checked, not the parameter types,
            // and the first such method found is used.
            if (m.getName().equals(name) && m.getParameterCount() == 3) {
                m.setAccessible(true);
                return m;
            }
        }
        return null;
    }
}
