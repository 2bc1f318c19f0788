/*
 * Each call to tick walks the client's rendered entities near the player and measures how far each
 * living one moved in the last game tick. While the entity's box overlaps grass, crop or leaf
 * blocks, that distance is added to a running total for the entity. When the total reaches a
 * random stride, the total resets, a new stride is drawn and one rustle is played at the entity,
 * scaled by body size and pace. Three maps keyed by entity id hold this state between calls, and
 * they are emptied whenever rustling is off or there is no level or player.
 */
package dev.priverel.client;

import dev.priverel.config.PriverelConfig;

import it.unimi.dsi.fastutil.ints.Int2FloatOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/// Plays a soft rustle as living entities move through {@link Foliage} blocks.
///
/// The loudness follows how fast the entity actually moved since its last tick, and a sound
/// is played each time it has covered a randomised stride inside the plants.
public final class Rustle {
    public static final SoundEvent GRASS = SoundIds.event("rustle.grass");
    public static final SoundEvent LEAVES = SoundIds.event("rustle.leaves");
    public static final SoundEvent CROPS = SoundIds.event("rustle.crops");

    // Entities further than this from the player are not listened to.
    private static final double RANGE = 24.0;
    /**
     * Distance covered inside foliage since the last sound, per entity id; an id not yet present
     * reads as 0, fastutil's default return value.
     */
    private static final Int2FloatOpenHashMap TRAVEL = new Int2FloatOpenHashMap();
    /**
     * Stride, from 0.9 up to 1.5, that TRAVEL must reach before the next sound; stored per id so
     * it stays fixed until it is used up.
     */
    private static final Int2FloatOpenHashMap NEXT = new Int2FloatOpenHashMap();
    /**
     * Last tickCount seen per id, so motion is counted at most once per game tick however often
     * tick() runs.
     */
    private static final Int2IntOpenHashMap TICKED = new Int2IntOpenHashMap();
    /**
     * One reused position for every block lookup in touching(), so the nested scan does not
     * allocate.
     */
    private static final BlockPos.MutableBlockPos SCAN = new BlockPos.MutableBlockPos();
    private static final Random RANDOM = new Random();
    /**
     * Number of rustles played so far, exposed through played().
     */
    private static long played;

    private Rustle() {
    }

    public static long played() {
        return played;
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        PriverelConfig config = PriverelClient.config();
        if (level == null || !PriverelClient.active() || !config.rustle()
            || config.rustleVolume() <= 0.0F || mc.player == null) {
            TRAVEL.clear();
            NEXT.clear();
            TICKED.clear();
            return;
        }
        // Entries for entities that have gone are never removed one by one, so all maps are wiped
        // once either passes 512 ids; every entity then restarts with zero travel and a fresh
        // stride.
        if (TRAVEL.size() > 512 || TICKED.size() > 512) {
            TRAVEL.clear();
            NEXT.clear();
            TICKED.clear();
        }

        // Squared so it can be compared with distanceToSqr without a square root: 24 becomes 576.
        double range = RANGE * RANGE;
        for (Entity entity : level.entitiesForRendering()) {
            if (!(entity instanceof LivingEntity living) || living.isSpectator()
                || entity.distanceToSqr(mc.player) > range) {
                continue;
            }

            // Distance moved since the previous tick; vertical motion counts for less.
            double dx = entity.getX() - entity.xo;
            double dy = entity.getY() - entity.yo;
            double dz = entity.getZ() - entity.zo;
            // Example: dx = 0.1, dz = 0 and dy = 0.2 give sqrt(0.01 + 0.02) ≈ 0.173.
            double moved = Math.sqrt(dx * dx + dz * dz + dy * dy * 0.5);
            // Advance once per game tick: several frames can be rendered inside one tick.
            int id = entity.getId();
            // An id seen for the first time counts as a new tick.
            boolean ticked = !TICKED.containsKey(id) || TICKED.get(id) != entity.tickCount;
            TICKED.put(id, entity.tickCount);
            // TICKED is updated before this test, so a tick skipped here is still used up; moves
            // under 0.02 count as standing still and moves over 2.0 in one tick are ignored.
            if (!ticked || moved < 0.02 || moved > 2.0) {
                continue;
            }

            int category = touching(level, entity.getBoundingBox());
            if (category == Foliage.NONE) {
                continue;
            }

            // Example: with 1.1 stored and a stride of 1.2, a move of 0.15 gives 1.25, which
            // reaches the stride and plays a sound.
            float travelled = TRAVEL.get(id) + (float) moved;
            float next = NEXT.containsKey(id) ? NEXT.get(id) : stride();
            if (travelled < next) {
                TRAVEL.put(id, travelled);
                NEXT.put(id, next);
                continue;
            }
            TRAVEL.put(id, 0.0F);
            NEXT.put(id, stride());

            // Larger bodies rustle louder and lower.
            float size = Math.max(0.25F, Math.min(1.6F, entity.getBbWidth() * entity.getBbHeight() / 1.08F));
            // Faster movement rustles louder, within limits.
            float pace = Math.max(0.45F, Math.min(1.2F, 0.45F + (float) moved * 2.2F));
            // Example: rustleVolume 1.0, pace 0.89 and size 1.0 give about 0.16 for the player and
            // 0.12 for other entities.
            float volume = config.rustleVolume() * pace * (float) Math.sqrt(size)
                * (entity == mc.player ? 0.18F : 0.14F);
            // Random pitch variation, lowered for larger bodies.
            float pitch = (0.88F + RANDOM.nextFloat() * 0.24F) / (float) Math.sqrt(Math.max(0.5F, size));

            // Leaves play the leaves sound, crops the crops sound, and anything else, which here is
            // grass, the grass sound.
            SoundEvent sound = category == Foliage.LEAVES ? LEAVES
                : category == Foliage.CROPS ? CROPS : GRASS;
            // Sounds come from 0.4 of the body height, under the players category for the local
            // player and neutral for others, so the game's per-category volume sliders apply.
            level.playLocalSound(entity.getX(), entity.getY() + entity.getBbHeight() * 0.4, entity.getZ(),
                sound, entity == mc.player ? SoundSource.PLAYERS : SoundSource.NEUTRAL,
                volume, pitch, false);
            played++;
        }
    }

    /// For debugging: the foliage category the entity's box touches, or zero for none.
    public static int debugTouching(Entity entity) {
        // Uses whatever level the client currently has.
        return touching(Minecraft.getInstance().level, entity.getBoundingBox());
    }

    private static float stride() {
        // Uniform in [0.9, 1.5).
        return 0.9F + RANDOM.nextFloat() * 0.6F;
    }

    private static int touching(ClientLevel level, AABB box) {
        // The box is inset slightly so that standing on top of a block does not count as inside it.
        // Leaves win at once; otherwise the last grass or crops found is returned.
        int x0 = Mth.floor(box.minX + 0.05);
        int x1 = Mth.floor(box.maxX - 0.05);
        int y0 = Mth.floor(box.minY + 0.05);
        int y1 = Mth.floor(box.maxY - 0.05);
        int z0 = Mth.floor(box.minZ + 0.05);
        int z1 = Mth.floor(box.maxZ - 0.05);
        int found = 0;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    int info = Foliage.info(level.getBlockState(SCAN.set(x, y, z)));
                    // A lily pad (FLOATING, FLAT) counts as grass whatever Foliage.category
                    // reports; other values go through Foliage.category.
                    int category = info == Foliage.info(Foliage.FLOATING, Foliage.FLAT)
                        ? Foliage.GRASS : Foliage.category(info);
                    if (category == Foliage.LEAVES) {
                        return category;
                    }
                    if (category == Foliage.GRASS || category == Foliage.CROPS) {
                        found = category;
                    }
                }
            }
        }
        return found;
    }
}
