/*
 * Classifies block states into a category and shape packed into one info word, and caches it on
 * the state. While a thread compiles terrain, that word becomes a per-thread Sway that
 * vertex-tagging calls write into vertex alpha. Blades also get a column centre. The expected
 * order is setCompiling(true), then enter, enterFluid or quad per block, then the tag calls, then
 * exit. A global count of threads holding an active sway lets the tag paths skip the thread-local
 * lookup when it is zero. configure swaps the enable mask and bumps a generation that invalidates
 * each thread's remembered quad lookup.
 */
package dev.priverel.client;

import dev.priverel.config.PriverelConfig;
import dev.priverel.core.WindCode;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Decides which block states receive Priverel's foliage treatment. Each state's
 * classification is cached on the state through {@link FoliageInfo}.
 */
public final class Foliage {
    // Categories (bits 0-3 of an info word).
    public static final int NONE = 0x0;
    public static final int GRASS = 0x1;
    public static final int CROPS = 0x2;
    public static final int LEAVES = 0x3;
    public static final int VINES = 0x4;
    public static final int WATER = 0x5;
    public static final int FLOATING = 0x6;

    // Shapes (bits 4-7 of an info word).
    public static final int SINGLE = 0x0;
    public static final int LOWER = 0x1;
    public static final int UPPER = 0x2;
    public static final int STACK_UP = 0x3;
    public static final int STACK_DOWN = 0x4;
    public static final int HANG = 0x5;
    public static final int WALL = 0x6;
    public static final int FULL = 0x7;
    public static final int FLAT = 0x8;

    /**
     * Most neighbours run() counts along a stack, and the divisor that turns that count into a
     * base sway.
     */
    private static final int STACK_REACH = 5;

    /** One quad-emitting call: its sway shape and snow floor. */
    public static final class Sway {
        /**
         * Code passed to WindCode.alpha. begin uses WindCode.PLANT to WATER for ordinary shapes,
         * BLADE for a blade that also gets a column centre, and SURFACE for surface or wave-riding
         * vertices.
         */
        public int kind;
        /**
         * The encoded value is base + slope * height, with height clamped to 0..1 above the snow
         * floor.
         */
        public float base;
        public float slope;
        /** Section-local Y of the block being emitted. */
        public float originY;
        /** Height of the snow layer covering the plant's base, or 0. */
        public float floor;
    }

    /**
     * Per-thread scratch. begin always fills and returns the same Sway object, so a returned Sway
     * is overwritten by the thread's next begin or enterFluid.
     */
    private static final class Context {
        final Sway sway = new Sway();
        final BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();
        boolean compiling;
        /**
         * Sway the tag calls apply right now. Null means vertices pass through untouched.
         */
        Sway active;
        // One-entry memory of the last quad lookup.
        boolean remembered;
        /**
         * Identity of the last quad() lookup. lastSway is the shared scratch Sway, so any code
         * that rewrites that object clears remembered.
         */
        Object lastState, lastLevel;
        int lastX, lastY, lastZ, lastGeneration;
        Sway lastSway;
    }

    /**
     * mask() sets bit 1 << category, so categories must stay below 8 or they collide with these
     * two flags.
     */
    private static final int IMMERSIVE = 1 << 8;
    private static final int WAVES = 1 << 9;
    private static final ThreadLocal<Context> CONTEXT = ThreadLocal.withInitial(Context::new);
    // Number of threads with an active sway, so hot paths can skip the thread-local.
    private static final AtomicInteger LIVE = new AtomicInteger();
    private static volatile boolean tagging = true;
    /**
     * Starts from a default config until configure supplies the real one.
     */
    private static volatile int allowed = mask(new PriverelConfig());
    /**
     * Bumped by configure. quad() stores it with each lookup and ignores a lookup made under an
     * older value.
     */
    private static volatile int generation;

    private Foliage() {}

    /** Packs a category and shape into an info word. */
    public static int info(int category, int shape) {
        // Shape must fit in four bits. For example, info(LEAVES, FULL) = 0x3 | 0x70 = 0x73.
        return category | (shape << 4);
    }

    /** Whether an info word describes a grass or crop blade. */
    public static boolean blade(int info) {
        int category = category(info);
        int shape = shape(info);
        return (category == GRASS || category == CROPS)
                && (shape == SINGLE || shape == LOWER || shape == UPPER);
    }

    /** Whether blades get the immersive treatment. */
    public static boolean blades() {
        return tagging && (allowed & IMMERSIVE) != 0;
    }

    public static int category(int info) {
        return info & 0xF;
    }

    public static int shape(int info) {
        return (info >> 4) & 0xF;
    }

    /** The state's classification, persisted after it is first resolved. */
    public static int info(BlockState state) {
        // A negative stored word means unresolved, so the first call classifies and stores the
        // result. States that are not FoliageInfo are classified again on every call.
        if (state instanceof FoliageInfo cached) {
            int info = cached.priverel$info();
            if (info < 0) {
                info = classify(state);
                cached.priverel$setInfo(info);
            }
            return info;
        }
        return classify(state);
    }

    private static int classify(BlockState state) {
        // Lily pads and frogspawn are recognised by description-id suffix before the plant tables
        // are consulted.
        String name = state.getBlock().getDescriptionId();
        if (name.endsWith("lily_pad")) {
            return info(FLOATING, FLAT);
        }
        if (name.endsWith("frogspawn")) {
            return info(FLOATING, SINGLE);
        }
        // TallPlants reports UNKNOWN for states it does not handle, which hands them on to Plants.
        int info = TallPlants.info(state);
        return info != TallPlants.UNKNOWN ? info : Plants.info(state);
    }

    public static void configure(boolean on, PriverelConfig config) {
        tagging = on;
        allowed = mask(config);
        generation++;
    }

    public static void setCompiling(boolean on) {
        // A compile pass starts with no active sway and no remembered lookup, so nothing carries
        // over from the previous pass on this thread.
        Context context = CONTEXT.get();
        context.compiling = on;
        context.remembered = false;
        activate(context, null);
    }

    public static void enter(BlockState state, BlockGetter level, BlockPos pos) {
        Context context = CONTEXT.get();
        Sway sway = context.compiling ? begin(context, state, level, pos) : null;
        if (sway != null) {
            // Keeps the block's Y inside its 16-block section. The mask also works for negatives:
            // y = -3 gives 13.
            sway.originY = pos.getY() & 15;
        }
        activate(context, sway);
    }

    /** Whether the fluid is water whose surface the waves should tag. */
    public static boolean waves(FluidState fluid) {
        return tagging && (allowed & WAVES) != 0 && fluid.is(FluidTags.WATER);
    }

    /** Tags a water block's surface while compiling, or clears the active sway. */
    public static void enterFluid(FluidState fluid, BlockPos pos) {
        Context context = CONTEXT.get();
        if (!context.compiling || !waves(fluid)) {
            activate(context, null);
            return;
        }
        // The water sway overwrites the shared scratch object, which the remembered lookup may
        // still point at.
        context.remembered = false;
        Sway sway = context.sway;
        sway.floor = 0.0F;
        sway.originY = pos.getY() & 15;
        set(sway, WindCode.SURFACE, 0.0F, 0.0F);
        activate(context, sway);
    }

    /** The alpha tag for a water surface at the given height. */
    public static int surfaceAlpha(float localY) {
        return WindCode.alpha(WindCode.SURFACE, WindCode.surface(localY));
    }

    public static void exit() {
        activate(CONTEXT.get(), null);
    }

    /** Makes sway (null for none) the one the buffer mixins tag this thread's quads with, until exit. */
    public static void use(Sway sway) {
        activate(CONTEXT.get(), sway);
    }

    private static void activate(Context context, Sway sway) {
        // The live count moves only when this thread switches between no sway and some sway.
        // Replacing one sway with another, or clearing twice, leaves it unchanged.
        if ((context.active == null) != (sway == null)) {
            LIVE.addAndGet(sway == null ? -1 : 1);
        }
        context.active = sway;
    }

    public static Sway active() {
        return LIVE.get() == 0 ? null : CONTEXT.get().active;
    }

    /** Tags a colour with the active sway, if any. */
    public static int tagColor(int color, float y) {
        // Heights are made relative to the block by subtracting originY, which enter and
        // enterFluid set.
        if (LIVE.get() == 0) {
            return color;
        }
        Sway sway = CONTEXT.get().active;
        return sway == null ? color : WindCode.withAlpha(
                color, alpha(sway, y - sway.originY));
    }

    /** Tags a float alpha with the active sway, if any. */
    public static float tagAlpha(float alpha, float y) {
        if (LIVE.get() == 0) {
            return alpha;
        }
        Sway sway = CONTEXT.get().active;
        // Turns the 0..255 code into a float at the centre of its step, so a later conversion back
        // to a byte gives the same code. For example, 128 becomes 128.5 / 255 ≈ 0.504.
        return sway == null ? alpha
                : (alpha(sway, y - sway.originY) + 0.5F) / 255.0F;
    }

    public static boolean compiling() {
        return CONTEXT.get().compiling;
    }

    /** The sway for a terrain quad, remembering the last block looked up. */
    public static Sway quad(BlockState state, BlockGetter level, BlockPos pos) {
        Context context = CONTEXT.get();
        if (!context.compiling) {
            return null;
        }
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        int now = generation;
        // States and levels are compared by identity. A generation change after configure forces a
        // fresh begin.
        if (context.remembered && context.lastState == state
                && context.lastLevel == level && context.lastX == x
                && context.lastY == y && context.lastZ == z && context.lastGeneration == now) {
            return context.lastSway;
        }
        Sway sway = begin(context, state, level, pos);
        context.lastState = state;
        context.lastLevel = level;
        context.lastX = x;
        context.lastY = y;
        context.lastZ = z;
        context.lastGeneration = now;
        context.lastSway = sway;
        context.remembered = true;
        return sway;
    }

    public static boolean tagging() {
        return tagging;
    }

    public static int mask(PriverelConfig config) {
        // For example, grass and waves enabled gives 1<<1 | 1<<6 | 1<<9 = 0x242.
        int mask = 0;
        if (config.grass()) {
            mask |= 1 << GRASS;
        }
        if (config.crops()) {
            mask |= 1 << CROPS;
        }
        if (config.leaves()) {
            mask |= 1 << LEAVES;
        }
        if (config.vines()) {
            mask |= 1 << VINES;
        }
        if (config.waterPlants()) {
            mask |= 1 << WATER;
        }
        if (config.waves()) {
            // Waves enable both the floating-plant category and the water-surface flag.
            mask |= 1 << FLOATING | WAVES;
        }
        if (config.immersive()) {
            mask |= IMMERSIVE;
        }
        return mask;
    }

    public static Sway begin(BlockState state, BlockGetter level, BlockPos pos) {
        return begin(CONTEXT.get(), state, level, pos);
    }

    private static Sway begin(Context context, BlockState state, BlockGetter level, BlockPos pos) {
        // The scratch Sway is about to be rewritten, so a remembered lookup pointing at it would
        // be stale.
        context.remembered = false;
        if (!tagging) {
            return null;
        }
        float floor = 0.0F;
        // Snow that hides a plant is treated as that plant, with the snow height as its floor.
        // Snow with no plant sways only when it rests on a full leaf block and leaves are enabled.
        if (state.getBlock() instanceof SnowLayerBlock && level != null) {
            BlockState plant = Snowlogged.plant(state, level, pos);
            if (plant != null) {
                floor = Snowlogged.height(state, level, pos);
                state = plant;
            } else if ((allowed & 1 << LEAVES) != 0 && onLeaves(context, level, pos)) {
                // Snow resting on leaves sways with them.
                Sway sway = context.sway;
                sway.floor = 0.0F;
                set(sway, WindCode.LEAVES, 1.0F, 0.0F);
                return sway;
            }
        }

        int info = info(state);
        int category = category(info);
        if (category == NONE || (allowed & 1 << category) == 0) {
            return null;
        }

        Sway sway = context.sway;
        if (category == FLOATING) {
            // Only a plant resting on water rides the wave.
            if (!onWater(context, level, pos)) {
                return null;
            }
            sway.floor = 0.0F;
            set(sway, WindCode.SURFACE, 1.0F, 0.0F);
            return sway;
        }

        // Snow at full height or more is treated as no floor, which also keeps alpha() from
        // dividing by 1 - floor = 0.
        sway.floor = floor >= 1.0F ? 0.0F : floor;
        // Blade halves split one 0..1 range: the lower half spans 0 to 0.5 and the upper half 0.5
        // to 1.
        if ((allowed & IMMERSIVE) != 0 && blade(info)) {
            set(sway, WindCode.BLADE, shape(info) == UPPER ? 0.5F : 0.0F, 0.5F);
            return sway;
        }
        // Water plants use code WindCode.WATER where land plants use PLANT. Crops scale both base
        // and slope by 0.75.
        int ground = category == WATER ? WindCode.WATER : WindCode.PLANT;
        // Crops are stiffer than other plants.
        float stiffness = category == CROPS ? 0.75F : 1.0F;
        // For a crop, LOWER spans 0 to 0.375 and UPPER continues from 0.375 to 0.75.
        switch (shape(info)) {
            case LOWER -> set(sway, ground, 0.0F, 0.5F * stiffness);
            case UPPER -> set(sway, ground, 0.5F * stiffness, 0.5F * stiffness);
            case STACK_UP -> {
                // With two matching blocks below, base = 2 / 5 = 0.4, and the slope carries the
                // top of this block to 0.6.
                int below = run(context, level, pos, info, -1);
                set(sway, ground, below / (float) STACK_REACH, 0.2F);
            }
            case STACK_DOWN -> {
                // Hanging stacks sway more toward the bottom. With none matching above, the block
                // runs from 0.2 at its foot down to 0 at its top.
                int above = run(context, level, pos, info, 1);
                set(sway, WindCode.HANGING, (above + 1) / (float) STACK_REACH, -0.2F);
            }
            case HANG -> set(sway, WindCode.HANGING, 1.0F, -1.0F);
            case WALL -> set(sway, WindCode.LEAVES, 0.6F, 0.0F);
            case FULL -> set(sway, WindCode.LEAVES, 1.0F, 0.0F);
            case FLAT -> set(sway, ground, 0.55F * stiffness, 2.5F * stiffness);
            default -> set(sway, ground, 0.0F, stiffness);
        }
        return sway;
    }

    /** Tags one vertex: alpha carries its height and sway, the centre its column. */
    public static int tag(Sway sway, int argb, float x, float y, float z) {
        // Blade vertices also carry their offset from the block's column centre, taken from x and
        // z relative to 0.5.
        int tagged = WindCode.withAlpha(argb, alpha(sway, y));
        return sway.kind == WindCode.BLADE
                ? WindCode.withCentre(tagged, x - 0.5F, z - 0.5F) : tagged;
    }

    /** The ABGR variant of {@link #tag}. */
    public static int tagAbgr(Sway sway, int abgr, float x, float y, float z) {
        int tagged = WindCode.withAlpha(abgr, alpha(sway, y));
        return sway.kind == WindCode.BLADE
                ? WindCode.withCentreAbgr(tagged, x - 0.5F, z - 0.5F) : tagged;
    }

    public static int alpha(Sway sway, float localY) {
        // A positive base marks a floating plant, which always gets the full wave value; water
        // surfaces encode their own height.
        if (sway.kind == WindCode.SURFACE) {
            return sway.base > 0.0F
                    ? WindCode.alpha(WindCode.SURFACE, 1.0F) : surfaceAlpha(localY);
        }
        // Rescale the height to the part of the plant above the snow floor.
        float y = sway.floor > 0.0F ? (localY - sway.floor) / (1.0F - sway.floor) : localY;
        y = Math.max(0.0F, Math.min(1.0F, y));
        return WindCode.alpha(sway.kind, sway.base + sway.slope * y);
    }

    /** Whether the block below is a full leaf block. */
    private static boolean onLeaves(Context context, BlockGetter level, BlockPos pos) {
        BlockPos.MutableBlockPos scan = context.scan;
        // Only reached after begin has checked that level is not null.
        scan.set(pos.getX(), pos.getY() - 1, pos.getZ());
        int below = info(level.getBlockState(scan));
        return category(below) == LEAVES && shape(below) == FULL;
    }

    /** Whether the block below holds water; false without a level. */
    private static boolean onWater(Context context, BlockGetter level, BlockPos pos) {
        if (level == null) {
            return false;
        }
        BlockPos.MutableBlockPos scan = context.scan;
        scan.set(pos.getX(), pos.getY() - 1, pos.getZ());
        return level.getBlockState(scan).getFluidState().is(FluidTags.WATER);
    }

    private static void set(Sway sway, int kind, float base, float slope) {
        sway.kind = kind;
        sway.base = base;
        sway.slope = slope;
    }

    /**
     * Counts up to STACK_REACH consecutive blocks, stepping by step, whose info word is identical
     * to this one. It stops at the first difference and gives 0 without a level.
     */
    private static int run(Context context, BlockGetter level, BlockPos pos, int info, int step) {
        if (level == null) {
            return 0;
        }
        BlockPos.MutableBlockPos scan = context.scan;
        int count = 0;
        for (; count < STACK_REACH; count++) {
            scan.set(pos.getX(), pos.getY() + step * (count + 1), pos.getZ());
            if (info(level.getBlockState(scan)) != info) {
                break;
            }
        }
        return count;
    }
}
