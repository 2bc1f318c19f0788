/*
 * Times a trodden blade and packs a press into one float. A press has a start (first touch) and a
 * last (latest touch), both in seconds. The blade eases down over DOWN and stays flat until at
 * least HOLD after the last touch. It then eases back up over RECOVER, and done reports when that
 * has finished. pack puts radius, direction and amount into an integer that a float holds exactly;
 * radius, angle and amount read it back.
 */
package dev.priverel.core;

/** the timing a walked-over blade goes through, and how a press is packed into a float */
public final class Press {
    /** seconds to press flat once something is on the blade */
    public static final double DOWN = 0.45;

    /** seconds to hold the blade pressed since the last touch, so the pressing and the rising do not meet */
    public static final double HOLD = 0.15;

    /** seconds to stand the blade back up, longer than {@link #DOWN}, so a blade presses faster than it recovers */
    public static final double RECOVER = 1.4;

    /**
     * 1023 fills 10 bits and 256 fills 8 bits, matching the bit fields pack writes.
     */
    private static final int AMOUNT_STEPS = 1023;
    private static final int DIRECTIONS = 256;

    /** the smallest radius a press packs to, also used in place of a NaN radius */
    public static final float MIN_RADIUS = 1 / 4F;

    /** the largest radius a press packs to */
    public static final float MAX_RADIUS = 15 / 8F;

    private Press() {
    }

    /** smoothstep, so the press and the rising both start and end without a kick */
    private static double ease(final double t) {
        // The clamp holds the curve at 0 before its span and at 1 after it.
        final double c = Math.max(0, Math.min(1, t));
        return c * c * (3 - 2 * c);
    }

    /** when the blade starts to stand up, the press has to have been held at least {@link #HOLD} first */
    public static double upAt(final double start, final double last) {
        // With start 0 and last 0.1 the rise begins at max(0.25, 0.45) = 0.45. With last 1.0 it
        // begins at 1.15.
        return Math.max(last + HOLD, start + DOWN);
    }

    /** whether the blade is still pressing down or held at {@code now} */
    public static boolean falling(final double now, final double start, final double last) {
        // At exactly upAt the blade still counts as falling, matching the branch in amount.
        return now <= upAt(start, last);
    }

    /** how trodden it should look at {@code now}, rising from {@code from} to fully pressed, then recovering to 0 */
    public static float amount(final double now, final double start, final double last, final float from) {
        // Because upAt is at least start + DOWN, the press has reached 1 by the time the rise
        // starts, so the two branches join without a jump.
        final double up = upAt(start, last);
        if (now <= up) {
            // The press continues from from. For example, from 0.4 at 0.225 s gives ease(0.5) =
            // 0.5, so 0.4 + 0.6 * 0.5 = 0.7.
            return (float) (from + (1 - from) * ease((now - start) / DOWN));
        }
        // The rise starts from 1 and reaches 0 after RECOVER; later times stay at 0.
        return (float) (1 - ease((now - up) / RECOVER));
    }

    /**
     * True once the rise has ended, from then on amount returns 0.
     */
    public static boolean done(final double now, final double start, final double last) {
        return now >= upAt(start, last) + RECOVER;
    }

    /**
     * {@code amount} trodden, inside a circle of {@code radius}, in the direction {@code angle}: the radius in
     * eighths from bit 18 up, the direction in 256 steps in bits 17..10 and the amount in the low 10 bits
     */
    public static float pack(final float radius, final float amount, final double angle) {
        // The radius is kept in eighths between 2 and 15, that is 0.25 to 1.875; a radius of 1.0
        // packs as 8.
        final int r8 = Math.max(2, Math.min(15, Math.round((Float.isNaN(radius) ? MIN_RADIUS : radius) * 8)));
        final float a = Float.isNaN(amount) ? 0 : Math.max(0, Math.min(1, amount));
        // The amount becomes 0..1023; NaN counts as 0.
        final int q = Math.round(a * AMOUNT_STEPS);
        final double turns = Double.isNaN(angle) ? 0 : angle / (2 * Math.PI);
        // floorMod wraps negative and full turns. For example, -π/2 gives -64, stored as 192, and
        // 2π gives 256, stored as 0.
        final int dir = Math.floorMod(Math.round(turns * DIRECTIONS), DIRECTIONS);
        // This equals r8 << 18 | dir << 10 | q. The largest value is 15 * 262144 + 255 * 1024 +
        // 1023 = 4194303, below 2^24, so the float holds it exactly.
        return r8 * (DIRECTIONS * (AMOUNT_STEPS + 1)) + dir * (AMOUNT_STEPS + 1) + q;
    }

    public static float radius(final float packed) {
        // Casting back to int and shifting by 18 recovers r8; 8 eighths read back as 1.0.
        return ((int) packed >> 18) / 8F;
    }

    /** the press direction in radians */
    public static double angle(final float packed) {
        // Bits 17..10 give the direction step, times 2π/256 radians per step.
        return ((int) packed >> 10 & 0xFF) * (2 * Math.PI / DIRECTIONS);
    }

    public static float amount(final float packed) {
        // The low 10 bits over 1023, so 1023 reads as 1 and 512 as about 0.5.
        return ((int) packed & 0x3FF) / (float) AMOUNT_STEPS;
    }
}
