/*
 * Packs wind data into vertex colours and face tags, and reads it back. The alpha holds a kind and
 * a 0..15 weight level as 254 minus the code, so wind alphas run from 254 down to 159. The low two
 * bits of each colour channel hold a 6-bit centre offset made of two 3-bit steps. faceTag builds
 * the 16-bit tag that the buffer mixins write per quad. foldShade and withAlpha rebuild colours
 * around those codes.
 */
package dev.priverel.core;

/**
 * Encodes per-vertex wind information: a wind kind and weight carried in the vertex alpha, a quantised centre
 * offset in the low two bits of each colour channel, and a per-face tag.
 */
public final class WindCode {
    public static final int PLANT = 0;

    public static final int LEAVES = 1;

    public static final int HANGING = 2;

    public static final int WATER = 3;

    public static final int BLADE = 4;

    /** A water surface face; its face tag carries only whether it has a base */
    public static final int SURFACE = 5;

    /** Number of kinds; not every kind fits in the face tag's two kind bits */
    public static final int KINDS = 6;

    /** Weight steps per kind, so each kind spans {@code LEVELS + 1} alpha codes */
    public static final int LEVELS = 15;

    /**
     * An alpha of 255 gives code -1, so kind returns -1 and weight returns 0 for it.
     */
    public static final int NONE = 0xFF;

    private WindCode() {
    }

    public static int alpha(final int kind, final float weight) {
        final float clamped = Float.isNaN(weight) ? 0 : Math.max(0, Math.min(1, weight));
        // BLADE with weight 0.5 rounds 7.5 to level 8, so the code is 4 * 16 + 8 = 72 and the
        // alpha is 182.
        return 254 - (kind * (LEVELS + 1) + Math.round(clamped * LEVELS));
    }

    /**
     * The wave weight of a fluid surface at {@code height}: 0 at or below 0.02 and above 0.97, otherwise rising
     * linearly to 1 over half a block
     */
    public static float surface(final float height) {
        // The negated test also sends NaN to 0.
        if (!(height > 0.02F) || height > 0.97F) {
            return 0;
        }
        // A height of 0.27 gives 0.5, and anything from 0.52 up to 0.97 gives 1.
        return Math.min(1, (height - 0.02F) / 0.5F);
    }

    /**
     * The 16 bit tag of a face: bit 15 is a sentinel that is always set, bits 14..13 the kind, bits 12..7 the
     * base in 63 steps and bits 6..0 the slope, clamped to [-1, 3] and mapped onto 127 steps
     */
    public static int faceTag(final int kind, final float base, final float slope) {
        if (kind == SURFACE) {
            // no kind bits, a full or empty base and the top slope step
            return 0x8000 | ((base > 0 ? 63 : 0) << 7) | 127;
        }
        // A base of 0.5 rounds 31.5 to 32.
        final int b = Math.round(clamp(base, 0, 1) * 63);
        // A slope of -1 maps to 0, 3 to 127 and 1 to round(63.5) = 64.
        final int s = Math.round((clamp(slope, -1, 3) + 1) / 4 * 127);
        // Only the low two bits of kind are kept, so only kinds 0 to 3 stay distinct in the tag.
        return 0x8000 | ((kind & 3) << 13) | (b << 7) | s;
    }

    private static float clamp(final float v, final float lo, final float hi) {
        // NaN falls to the lower bound.
        return Float.isNaN(v) ? lo : Math.max(lo, Math.min(hi, v));
    }

    /** Which kind a stored alpha belongs to, or -1 if it is not a wind one */
    public static int kind(final int alpha) {
        final int code = 254 - alpha;
        // An alpha of 182 gives code 72 and kind 72 / 16 = 4; 158 and below, or 255, give -1.
        return code >= 0 && code < KINDS * (LEVELS + 1) ? code / (LEVELS + 1) : -1;
    }

    public static float weight(final int alpha) {
        final int code = 254 - alpha;
        // An alpha of 182 gives level 72 % 16 = 8, so the weight is 8/15, about 0.533, not the 0.5
        // that was stored.
        return code >= 0 && code < KINDS * (LEVELS + 1) ? code % (LEVELS + 1) / (float) LEVELS : 0;
    }

    /** Stores the vertex's quantised centre offset in the low two bits of each colour channel */
    public static int withCentre(final int argb, final float dx, final float dz) {
        // The dx step takes bits 5..3 and the dz step bits 2..0. The pairs go into the low bits of
        // bytes 2, 1 and 0 after the mask clears bits 0-1, 8-9 and 16-17.
        final int code = centreStep(dx) * 8 + centreStep(dz);
        return (argb & ~0x30303) | (((code >> 4) & 3) << 16) | (((code >> 2) & 3) << 8) | (code & 3);
    }

    public static int withCentreAbgr(final int abgr, final float dx, final float dz) {
        final int code = centreStep(dx) * 8 + centreStep(dz);
        // Same code with the outer pairs swapped, so in ABGR order the high pair still lands in
        // the red byte and the low pair in blue.
        return (abgr & ~0x30303) | ((code & 3) << 16) | (((code >> 2) & 3) << 8) | (code >> 4 & 3);
    }

    /** Rounds an offset in [-0.5, 0.5] to one of eight steps, NaN counting as 0 */
    public static int centreStep(final float d) {
        final float v = Float.isNaN(d) ? 0 : d;
        // -0.5 maps to 0 and 0.5 to 7, while 0 gives 3.5, which rounds to 4.
        return Math.max(0, Math.min(7, Math.round(v * 7 + 3.5F)));
    }

    /**
     * Inverse of centreStep: step 0 reads as -0.5, 7 as 0.5 and 4 as about 0.071.
     */
    public static float centreOffset(final int step) {
        return (step - 3.5F) / 7;
    }

    /** Replaces the alpha byte of a colour */
    public static int withAlpha(final int argb, final int alpha) {
        return (argb & 0xFFFFFF) | (alpha << 24);
    }

    /** Multiplies the three colour channels by the shade stored in the top byte, then sets the alpha */
    public static int foldShade(final int color, final int alpha) {
        // A shade of 255 leaves the channels unchanged. A shade of 128 turns 200 into (25600 +
        // 127) / 255 = 100; the +127 rounds to nearest.
        final int shade = color >>> 24;
        final int c0 = ((color & 0xFF) * shade + 127) / 255;
        final int c1 = (((color >> 8) & 0xFF) * shade + 127) / 255;
        final int c2 = (((color >> 16) & 0xFF) * shade + 127) / 255;
        // Channels stay in their original byte positions; only the top byte changes.
        return (alpha << 24) | (c2 << 16) | (c1 << 8) | c0;
    }
}
