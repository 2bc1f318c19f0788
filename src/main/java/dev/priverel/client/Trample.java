/*
 * Collects plant presses from nearby living entities on each client tick and hands the nearest
 * ones to the wind frame for the foliage shader. Each live press is one index into a set of
 * parallel static arrays, and slots below count are live. tick first drops presses that Press
 * reports as done, then scans entities standing in bendable blocks and calls press, which merges
 * the new press into a nearby slot or fills a free or weakest slot. write is called from
 * WindFrame.update, which runs the origin follow before it; it picks up to 48 visible presses
 * nearest the camera and packs four floats for each.
 */
package dev.priverel.client;

import dev.priverel.config.PriverelConfig;
import dev.priverel.core.Press;
import dev.priverel.core.Wind;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Bent-blade positions gathered each client tick for the foliage shader.
 *
 * <p>Every living entity standing in plants presses the plants near its feet.
 * The bend itself is done in the shader, so a press costs four floats here and
 * nothing per blade. The pool stays fixed size and replaces its weakest slot
 * when full.
 */
public final class Trample {
    /**
     * Pool capacity, shared by every parallel array below and by the ORDER and PICK scratch.
     */
    private static final int MAX = 160;
    /**
     * Entities farther than this from the player are not scanned; it is compared squared.
     */
    private static final double RANGE = 48.0;
    private static final double SEND_RANGE = 64.0;
    /**
     * Presses closer than this horizontally, and within 0.6 vertically, merge into one slot
     * instead of taking a new one.
     */
    private static final double SPACING = 0.5;

    /**
     * Feet position from the first press of a patch; a later merged press does not move it.
     */
    private static final double[] X = new double[MAX];
    private static final double[] Y = new double[MAX];
    private static final double[] Z = new double[MAX];

    // Radius is the strongest press seen for this patch.
    private static final float[] RADIUS = new float[MAX];

    /**
     * Bend direction in radians from atan2, set only when the slot is first filled.
     */
    private static final double[] ANGLE = new double[MAX];

    // Scratch for the distance-ordered selection in write(); sized once so
    // the per-frame gather never allocates.
    private static final double[] ORDER = new double[MAX];
    /**
     * Slot indices that run parallel to ORDER, so both arrays are swapped together while sorting.
     */
    private static final int[] PICK = new int[MAX];

    /**
     * Reused by inPlants so the block scan allocates no position per block.
     */
    private static final BlockPos.MutableBlockPos SCAN = new BlockPos.MutableBlockPos();

    // Fade state is per patch, not per press: a repeat press of the same patch
    // refreshes one slot instead of retriggering the whole press.
    private static final double[] START = new double[MAX];
    /**
     * Time of the most recent press on the slot, while FROM holds the amount banked when the press
     * rose again.
     */
    private static final double[] LAST = new double[MAX];
    private static final float[] FROM = new float[MAX];
    private static int count;

    /**
     * Held only for an identity comparison that detects a level change.
     */
    private static Object level;
    /**
     * Running total of new slots filled; merged presses do not count, and nothing here resets it.
     */
    private static long pressed;

    private Trample() {}

    /**
     * tick and write both check this, so turning immersive off or loading a shader pack stops
     * presses at once.
     */
    public static boolean on() {
        PriverelConfig c = PriverelClient.config();
        return PriverelClient.active() && c.immersive() && !Compat.shaderPackInUse();
    }

    public static long pressed() {
        return pressed;
    }

    public static int live() {
        return count;
    }

    // One pass over loaded entities per client tick; the pool is cleared when the
    // level changes or the feature is off.
    public static void tick(Minecraft mc) {
        ClientLevel world = mc.level;
        // Coordinates belong to the old level, so a level change drops every press.
        if (world != level) {
            level = world;
            count = 0;
        }
        if (world == null || mc.player == null || !on()) {
            // The pool is also emptied while off, so old presses do not come back when the feature
            // is turned on again.
            count = 0;
            return;
        }

        double now = WindFrame.seconds();

        // Walks backwards because remove moves the last slot into i, and that slot has already
        // been checked.
        for (int i = count - 1; i >= 0; i--) {
            if (Press.done(now, START[i], LAST[i])) remove(i);
        }

        double range = RANGE * RANGE;
        for (Entity e : world.entitiesForRendering()) {
            // Only living entities count; spectators and riders are skipped.
            if (!(e instanceof LivingEntity living) || living.isSpectator() || e.isPassenger()) continue;
            if (e.distanceToSqr(mc.player) > range) continue;
            if (!inPlants(world, e.getBoundingBox())) continue;

            // Half the entity width plus 0.35, clamped to 0.25..1.875: width 0.6 gives 0.65, and
            // width 4 gives 2.35, clamped to 1.875.
            float radius = Math.max(Press.MIN_RADIUS, Math.min(Press.MAX_RADIUS, e.getBbWidth() * 0.5f + 0.35f));
            double vx = e.getX() - e.xo;
            double vz = e.getZ() - e.zo;
            // Moving means more than 0.01 blocks of horizontal travel since the last tick (1.0E-4
            // squared).
            boolean moving = vx * vx + vz * vz > 1.0E-4;
            double yaw = Math.toRadians(e.getYRot());
            // Still entities use their facing instead. Yaw 0 gives atan2(1, 0) = π/2, the same
            // angle as motion along +z, so both branches share one convention.
            double angle = moving ? Math.atan2(vz, vx) : Math.atan2(Math.cos(yaw), -Math.sin(yaw));

            press(e.getX(), e.getY(), e.getZ(), radius, angle, now);
        }
    }

    private static void press(double x, double y, double z, float radius, double angle, double now) {
        int hit = -1;
        double gap = SPACING * SPACING;
        for (int i = 0; i < count; i++) {
            // Only slots within 0.6 vertically can merge, so a press on a different floor stays
            // separate.
            if (Math.abs(Y[i] - y) > 0.6) continue;
            double dx = X[i] - x;
            double dz = Z[i] - z;
            double d = dx * dx + dz * dz;
            // gap shrinks to each closer match, so the nearest qualifying slot wins.
            if (d < gap) { gap = d; hit = i; }
        }

        if (hit >= 0) {
            // Re-pressed before it relaxed: bank what has faded, then rise again
            // from here so the repeat never snaps the blades back upright.
            if (!Press.falling(now, START[hit], LAST[hit])) {
                FROM[hit] = Press.amount(now, START[hit], LAST[hit], FROM[hit]);
                START[hit] = now;
            }
            // Refreshing LAST keeps a held press from finishing. The radius only grows, so the
            // widest entity on a patch sets it.
            LAST[hit] = now;
            RADIUS[hit] = Math.max(RADIUS[hit], radius);
            return;
        }

        // A new press must not be lost just because the pool is full, so it
        // takes the weakest slot.
        int slot;
        if (count < MAX) {
            slot = count++;
        } else {
            slot = weakest(now);
        }

        X[slot] = x;
        Y[slot] = y;
        Z[slot] = z;
        RADIUS[slot] = radius;
        START[slot] = now;
        LAST[slot] = now;
        // A new press rises from zero.
        FROM[slot] = 0.0f;
        ANGLE[slot] = angle;
        pressed++;
    }

    /**
     * Returns the slot with the smallest current amount; ties keep the lowest index. It is only
     * reached when count equals MAX.
     */
    private static int weakest(double now) {
        int slot = 0;
        float least = Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float a = Press.amount(now, START[i], LAST[i], FROM[i]);
            if (a < least) { least = a; slot = i; }
        }
        return slot;
    }

    /**
     * Swap-with-last removal in constant time. Slot order is not kept, which is fine because write
     * orders by distance.
     */
    private static void remove(int i) {
        int last = --count;
        X[i] = X[last];
        Y[i] = Y[last];
        Z[i] = Z[last];
        RADIUS[i] = RADIUS[last];
        START[i] = START[last];
        LAST[i] = LAST[last];
        FROM[i] = FROM[last];
        ANGLE[i] = ANGLE[last];
    }

    // True when any block in the lower half-block of the bounding box holds a
    // bendable plant, so wide entities count even when only part of them stands in it.
    private static boolean inPlants(ClientLevel world, AABB box) {
        // The 0.05 inset keeps an edge that lies exactly on a block line from pulling in the
        // neighbour: minX 10.0 and maxX 11.0 both give column 10.
        int x0 = Mth.floor(box.minX + 0.05);
        int x1 = Mth.floor(box.maxX - 0.05);
        int z0 = Mth.floor(box.minZ + 0.05);
        int z1 = Mth.floor(box.maxZ - 0.05);
        // Scans one or two layers: feet at 64.0 give 64..64, and feet at 64.6 give 64..65.
        int y0 = Mth.floor(box.minY + 0.01);
        int y1 = Mth.floor(box.minY + 0.5);

        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    if (Foliage.blade(Foliage.info(world.getBlockState(SCAN.set(x, y, z))))) return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the nearest active presses into the frame's press block
     * (up to 48 vec4 slots starting at {@code offset}) and returns how many it took.
     * Distance order rather than insertion order because only 48 can be sent,
     * and one near the camera beats one far away.
     */
    static int write(float[] frame, int offset, Vec3 camera, double now) {
        if (count == 0 || camera == null || !on()) return 0;

        double range = SEND_RANGE * SEND_RANGE;
        int picked = 0;
        for (int i = 0; i < count; i++) {
            double dx = X[i] - camera.x;
            double dy = Y[i] - camera.y;
            double dz = Z[i] - camera.z;
            double d = dx * dx + dy * dy + dz * dz;
            // Skips presses beyond 64 blocks of the camera and presses that have faded to almost
            // nothing.
            if (d > range || Press.amount(now, START[i], LAST[i], FROM[i]) <= 0.00048875855f) continue;

            ORDER[picked] = d;
            PICK[picked++] = i;
        }

        // Partial selection sort: each pass pulls the smallest remaining distance into position a,
        // and only the first sent positions are ordered. With 100 picked, that is 48 passes.
        int sent = Math.min(picked, Wind.PRESSES);
        for (int a = 0; a < sent; a++) {
            int min = a;
            for (int b = a + 1; b < picked; b++) {
                if (ORDER[b] < ORDER[min]) min = b;
            }
            double td = ORDER[a]; ORDER[a] = ORDER[min]; ORDER[min] = td;
            int ti = PICK[a]; PICK[a] = PICK[min]; PICK[min] = ti;
        }

        int out = 0;
        for (int a = 0; a < sent; a++) {
            int i = PICK[a];
            float amount = Press.amount(now, START[i], LAST[i], FROM[i]);
            // Four floats per press: local x, y, local z, and radius, amount and angle packed into
            // one.
            int at = offset + out * 4;
            // x and z are re-based to the frame origin so the floats stay precise far from zero.
            frame[at] = (float) WindFrame.localX(X[i]);
            frame[at + 1] = (float) Y[i];
            frame[at + 2] = (float) WindFrame.localZ(Z[i]);
            frame[at + 3] = Press.pack(RADIUS[i], amount, ANGLE[i]);
            out++;
        }
        return out;
    }
}
