/*
 * Classifies vanilla block states into a packed Foliage category and shape by testing the block's
 * class, with Foliage.info packing the pair. The tests run in a fixed order and the first match
 * wins, so specific families must sit above the general classes that also cover them. Anything
 * left unmatched is NONE. Two-block plants read their half from the state, and any block with a
 * flower_amount property is treated as a flowerbed.
 */
package dev.priverel.client;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CaveVinesBlock;
import net.minecraft.world.level.block.CaveVinesPlantBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FlowerBedBlock;
import net.minecraft.world.level.block.GrowingPlantBlock;
import net.minecraft.world.level.block.HangingMossBlock;
import net.minecraft.world.level.block.HangingRootsBlock;
import net.minecraft.world.level.block.KelpBlock;
import net.minecraft.world.level.block.KelpPlantBlock;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.MangrovePropaguleBlock;
import net.minecraft.world.level.block.MushroomBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.SeagrassBlock;
import net.minecraft.world.level.block.SmallDripleafBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.TallSeagrassBlock;
import net.minecraft.world.level.block.TwistingVinesBlock;
import net.minecraft.world.level.block.TwistingVinesPlantBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WeepingVinesBlock;
import net.minecraft.world.level.block.WeepingVinesPlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Classifies vanilla plant blocks by their block class.
 *
 * <p>Each is assigned a <em>category</em> -- the motion it shares with the rest
 * of its family, which is how {@link Foliage} decides what to put in motion --
 * and a shape.
 */
public final class Plants {
    private Plants() {}

    /**
     * The packed category and shape of {@code state}, or {@link Foliage#NONE}.
     *
     * This answers "is it foliage", and nothing about the wind -- whether it is
     * moving at all is decided by {@link Foliage#begin}.
     */
    public static int info(BlockState state) {
        Block block = state.getBlock();

        // Leaves are full blocks that sway as a whole; flowerbeds and leaf litter are flat ground
        // cover.
        if (block instanceof LeavesBlock) return Foliage.info(Foliage.LEAVES, Foliage.FULL);
        if (block instanceof FlowerBedBlock) return Foliage.info(Foliage.GRASS, Foliage.FLAT);
        if (block instanceof LeafLitterBlock) return Foliage.info(Foliage.LEAVES, Foliage.FLAT);

        // Mushrooms and small dripleaf stay still.
        if (block instanceof MushroomBlock || block instanceof SmallDripleafBlock) {
            // Returning here keeps mushrooms and small dripleaf away from the later tests,
            // including the VegetationBlock fallback.
            return Foliage.NONE;
        }

        // Kelp, both head and body, is a water stack that grows upward, so each block is phased by
        // the kelp below it.
        if (block instanceof KelpBlock || block instanceof KelpPlantBlock) {
            return Foliage.info(Foliage.WATER, Foliage.STACK_UP);
        }
        // Tall seagrass is tested before plain seagrass and takes its half from the state.
        if (block instanceof TallSeagrassBlock) {
            return Foliage.info(Foliage.WATER, half(state));
        }
        if (block instanceof SeagrassBlock) return Foliage.info(Foliage.WATER, Foliage.SINGLE);

        // Twisting vines grow up; the other vine families grow down.
        if (block instanceof TwistingVinesBlock || block instanceof TwistingVinesPlantBlock) {
            // Twisting vines must be matched before the GrowingPlantBlock test below so that they
            // stack upward.
            return Foliage.info(Foliage.VINES, Foliage.STACK_UP);
        }
        if (block instanceof WeepingVinesBlock
                || block instanceof WeepingVinesPlantBlock
                || block instanceof CaveVinesBlock
                || block instanceof CaveVinesPlantBlock
                || block instanceof GrowingPlantBlock) {
            // GrowingPlantBlock catches every growing plant not already claimed above; moving the
            // kelp or twisting-vine tests below this one would turn them into hanging stacks.
            return Foliage.info(Foliage.VINES, Foliage.STACK_DOWN);
        }

        // Pitcher crops are tested before DoublePlantBlock so they count as crops and get the crop
        // damping in Foliage.begin.
        if (block instanceof PitcherCropBlock) return Foliage.info(Foliage.CROPS, half(state));
        if (block instanceof DoublePlantBlock) return Foliage.info(Foliage.GRASS, half(state));
        // Single-block crops get the same 0.75 damping as the other crops.
        if (block instanceof CropBlock
                || block instanceof StemBlock
                || block instanceof NetherWartBlock) {
            return Foliage.info(Foliage.CROPS, Foliage.SINGLE);
        }
        // Only a hanging propagule counts as a hanging vine; a standing one falls through to the
        // later tests.
        if (block instanceof MangrovePropaguleBlock
                && state.getValue(MangrovePropaguleBlock.HANGING)) {
            return Foliage.info(Foliage.VINES, Foliage.HANG);
        }

        // Matches any block with a flower_amount property, so flowerbed-like blocks that are not a
        // FlowerBedBlock still lie flat.
        if (flowerBed(state)) return Foliage.info(Foliage.GRASS, Foliage.FLAT);
        // Any other vegetation sways as grass.
        if (block instanceof VegetationBlock) return Foliage.info(Foliage.GRASS, Foliage.SINGLE);

        // Vines are checked after the vegetation fallback and sway as wall vines with a constant
        // phase.
        if (block instanceof VineBlock) return Foliage.info(Foliage.VINES, Foliage.WALL);
        if (block instanceof HangingRootsBlock || block instanceof HangingMossBlock) {
            return Foliage.info(Foliage.VINES, Foliage.HANG);
        }

        // NONE is 0, which Foliage treats as not foliage and never moves.
        return Foliage.NONE;
    }

    /** Whether the state has a {@code flower_amount} property, like a flowerbed. */
    private static boolean flowerBed(BlockState state) {
        // Compares property names rather than a property object, so any block that declares a
        // flower_amount property counts.
        for (Property<?> p : state.getProperties()) {
            if (p.getName().equals("flower_amount")) return true;
        }
        return false;
    }

    /**
     * States with no half property, or with the lower half, map to LOWER.
     */
    private static int half(BlockState state) {
        // Upper half of a two-block plant, otherwise lower.
        return state.hasProperty(DoublePlantBlock.HALF)
                        && state.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.UPPER
                ? Foliage.UPPER
                : Foliage.LOWER;
    }
}
