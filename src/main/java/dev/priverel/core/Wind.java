/*
 * Holds pure functions of time and weather that give the wind heading, gust strength, weather and
 * wave factors, plus the layout sizes of the wind block. None of them keeps state, so any caller
 * passing the same seconds gets the same values. ease smooths a value independently of step size,
 * and wrap folds the clock into [0, WRAP).
 */
package dev.priverel.core;

/**
 * The wind field. No state lives here, only the math every user must share: a slowly turning heading, a rolling
 * gust strength, and the weather and wave factors.
 */
public final class Wind {
    /** Number of press slots in the wind block */
    public static final int PRESSES = 48;

    /** Floats written ahead of the press slots */
    public static final int HEADER_FLOATS = 16;

    /**
     * 16 + 48 * 4 = 208 floats, 832 bytes, the size of the slice GlobalSettingsUniformMixin
     * reserves and writes.
     */
    public static final int FLOATS = HEADER_FLOATS + PRESSES * 4;

    public static final float MARK = 4321.5F;

    public static final double PERIOD = 3600.0;

    /** The period the shared clock is wrapped at, see {@link #wrap} */
    public static final double WRAP = 4096.0;

    private Wind() {
    }

    /** the wind heading at {@code seconds} */
    public static double angle(final double seconds) {
        // Two sines with divisors 173 and 61 seconds (periods of about 1087 s and 383 s) swing the
        // heading between about -0.65 and 1.85 around 0.6.
        return 0.6 + 0.9 * Math.sin(seconds / 173.0) + 0.35 * Math.sin(seconds / 61.0 + 1.3);
    }

    /** the gust strength in [0, 1], a calm floor with rollers that occasionally stack into a real gust */
    public static float gust(final double seconds) {
        // The product of two sines stays in [-1, 1], so slow and swell both lie in [0, 1] and the
        // mix stays in [0.25, 1]; the 0.25 is the calm floor.
        final double slow = 0.5 + 0.5 * Math.sin(seconds / 9.7) * Math.sin(seconds / 3.1 + 0.7);
        final double swell = 0.5 + 0.5 * Math.sin(seconds / 23.0 + 2.1);
        return (float) Math.max(0, Math.min(1, 0.25 + 0.5 * slow + 0.25 * swell));
    }

    /** strength multiplier for rain and thunder */
    public static float weather(final float rain, final float thunder) {
        // Runs from 1 in clear weather to 2.6 with full rain and full thunder.
        return 1 + 0.7F * clamp01(rain) + 0.9F * clamp01(thunder);
    }

    /** swell lift for the water surface, 0 without strength or height, capped at 0.42 */
    public static float waves(final float strength, final float height) {
        // Written as !(x > 0), so NaN and negative inputs also give 0.
        if (!(strength > 0) || !(height > 0)) {
            return 0;
        }
        // Strength 1 and height 1 give 0.26, while height 2 would give 0.52 and is capped at 0.42.
        // The strength factor stops growing at 1.8, once strength reaches about 2.66.
        return (float) Math.min(0.42, 0.26 * height * Math.min(1.8, Math.pow(strength, 0.6)));
    }

    /**
     * Moves {@code current} toward {@code target} exponentially over {@code seconds} with the given time
     * constant, so the result does not depend on how the time is split into steps
     */
    public static float ease(final float current, final float target, final float seconds, final float timeConstant) {
        // Two steps of dt leave (e^{-dt/τ})^2 = e^{-2dt/τ} of the gap, the same as one step of
        // 2dt. One time constant closes about 63% of it, and zero seconds leaves current
        // unchanged.
        final float step = 1 - (float) Math.exp(-seconds / timeConstant);
        return current + (target - current) * step;
    }

    /** wraps {@code value} into [0, {@link #WRAP}) */
    public static double wrap(final double value) {
        // Floor-based, so negatives wrap too: -1 becomes 4095.
        return value - Math.floor(value / WRAP) * WRAP;
    }

    /** NaN counts as 0 */
    private static float clamp01(final float value) {
        return Float.isNaN(value) ? 0 : Math.max(0, Math.min(1, value));
    }
}
