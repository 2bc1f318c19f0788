/*
 * Gives every block state two extra fields, an int info and an Object model, with getters and
 * setters through FoliageInfo. Mixin's @Unique keeps these fields apart from any with the same
 * names. Nothing here decides their values; they hold whatever the setters last stored.
 */
package dev.priverel.mixin;

import dev.priverel.client.FoliageInfo;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Attaches the wind info and model a state resolves to onto the state itself */
@Mixin(BlockBehaviour.BlockStateBase.class)
abstract class BlockStateBaseMixin implements FoliageInfo {
    /**
     * Starts at -1 until priverel$setInfo stores a value.
     */
    @Unique
    private int priverel$info = -1;

    @Unique
    private Object priverel$model;

    @Override
    public int priverel$info() {
        return priverel$info;
    }

    @Override
    public void priverel$setInfo(final int info) {
        this.priverel$info = info;
    }

    @Override
    public Object priverel$model() {
        return priverel$model;
    }

    @Override
    public void priverel$setModel(final Object model) {
        this.priverel$model = model;
    }
}
