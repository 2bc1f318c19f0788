/* Stand-in for Minecraft's Mth math helpers. */
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** The largest integer not above value. */
    public static int floor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }
}
