/*
 * Cuts a four-vertex card (positions as 12 floats, texture coordinates as 8) into ROWS strips so
 * it can bend in segments. A caller first asks rails for the two edges that climb the card, and
 * skips the card when it gets null. It then calls segment once per row, from 0 to ROWS - 1, with
 * output arrays of 12 and 8 floats. Each call interpolates one strip's four corners between the
 * rails.
 */
package dev.priverel.core;

/**
 * Grass card splitting: a pressed blade's flat card is cut into eight rows along its upright edges, so it can
 * bend in segments.
 */
public final class Blades {
    /** Segments per card. */
    public static final int ROWS = 8;

    /** Smallest vertical extent of a card edge for the card to count as upright. */
    private static final float UPRIGHT = 0.05F;

    private Blades() {
    }

    /**
     * The two rails of a card as pairs of vertex indices, running along its taller edge direction, or null when
     * the card does not stand upright enough to bend
     */
    public static int[] rails(final float[] xyz) {
        // Index 1 is vertex 0's y, 4 is vertex 1's y and 7 is vertex 2's y, so these are the
        // heights of edges 0-1 and 1-2.
        final float up01 = Math.abs(xyz[4] - xyz[1]);
        final float up12 = Math.abs(xyz[7] - xyz[4]);
        // If both edges rise less than 0.05, the card lies too flat to have an upright direction.
        if (Math.max(up01, up12) < UPRIGHT) {
            return null;
        }
        // The taller edge picks the rails. For y values 0, 1, 1, 0 the heights are 1 and 0, giving
        // rails 0→1 and 3→2; otherwise the rails are 0→3 and 1→2.
        return up01 >= up12 ? new int[]{0, 1, 3, 2} : new int[]{0, 3, 1, 2};
    }

    /** Slice {@code row} out of the card, filling {@code p} and {@code t} with its quad */
    public static void segment(final float[] xyz, final float[] uv, final int[] rails, final int row,
                               final float[] p, final float[] t) {
        // Row 2 of 8 spans the fractions 0.25 to 0.375 along both rails.
        final float lo = row / (float) ROWS;
        final float hi = (row + 1) / (float) ROWS;
        final int a0 = rails[0];
        final int a1 = rails[1];
        final int b0 = rails[2];
        final int b1 = rails[3];
        // The two corner orders keep the card's own winding. With lo 0 and hi 1, the first branch
        // yields vertices 0, 1, 2, 3 for rails {0,1,3,2}, and the second yields 0, 1, 2, 3 for
        // rails {0,3,1,2}.
        if (a1 == 1) {
            put(xyz, uv, a0, a1, lo, 0, p, t);
            put(xyz, uv, a0, a1, hi, 1, p, t);
            put(xyz, uv, b0, b1, hi, 2, p, t);
            put(xyz, uv, b0, b1, lo, 3, p, t);
        } else {
            put(xyz, uv, a0, a1, lo, 0, p, t);
            put(xyz, uv, b0, b1, lo, 1, p, t);
            put(xyz, uv, b0, b1, hi, 2, p, t);
            put(xyz, uv, a0, a1, hi, 3, p, t);
        }
    }

    /**
     * Linearly interpolates position and uv from vertex from to vertex to at fraction f, and
     * stores the result as the given corner (3 floats in p, 2 in t).
     */
    private static void put(final float[] xyz, final float[] uv, final int from, final int to,
                            final float f, final int corner, final float[] p, final float[] t) {
        for (int k = 0; k < 3; k++) {
            p[corner * 3 + k] = xyz[from * 3 + k] + (xyz[to * 3 + k] - xyz[from * 3 + k]) * f;
        }
        for (int k = 0; k < 2; k++) {
            t[corner * 2 + k] = uv[from * 2 + k] + (uv[to * 2 + k] - uv[from * 2 + k]) * f;
        }
    }
}
