/*
 * Runs once per client tick. It keeps foliage tagging and chunk meshes in step with the config and
 * the current level, and eases the weather and sky-light factors that strength multiplies with the
 * configured strength. Joining a level schedules a second rebuild 40 ticks later, and leaving the
 * level cancels it.
 */
package dev.priverel.client;

import dev.priverel.config.PriverelConfig;
import dev.priverel.core.Wind;

import net.minecraft.client.Minecraft;

/**
 * Per-tick wind state kept outside the pure core.
 *
 * <p>The weather and sky factors are eased, so the strength ramps rather than jumps.
 */
public final class WindState {
    /**
     * Seconds per tick, the step passed to Wind.ease.
     */
    private static final float TICK = 0.05F;

    private static float weather = 1f;
    private static float air = 1f;
    /**
     * The plant mask applied last; a differing mask triggers re-tagging.
     */
    private static int mask = ~0;
    private static Object level;
    /** Ticks until the delayed rebuild after joining a level. */
    private static int settle;

    private WindState() {}

    public static void tick(Minecraft mc) {
        PriverelConfig config = PriverelClient.config();

        // A change of tagging or of the plant mask re-tags the foliage and rebuilds the chunks.
        boolean tagging = PriverelClient.active() && !Compat.shaderPackInUse();
        int wanted = Foliage.mask(config);

        // A change in tagging or mask reconfigures Foliage at once. Chunks are rebuilt only when
        // both a level and a renderer exist.
        if (tagging != Foliage.tagging() || wanted != mask) {
            Foliage.configure(tagging, config);
            mask = wanted;
            if (mc.level != null && mc.levelRenderer != null) Rebuilds.all(mc);
        }

        // On a new level, re-tag and schedule a rebuild.
        if (mc.level != level) {
            // Levels are compared by identity. A new non-null level re-syncs the mask, makes
            // RawUniforms forget its programs, and sets the rebuild 40 ticks (two seconds) ahead.
            level = mc.level;
            if (level != null) {
                Foliage.configure(tagging, config);
                mask = wanted;
                RawUniforms.forgetPrograms();
                settle = 40;
            }
        }

        if (mc.level == null) {
            settle = 0;
            return;
        }

        // Counts down only while a level is loaded. When it reaches zero, RawUniforms forgets its
        // programs again and all chunks are rebuilt.
        if (settle > 0 && --settle == 0 && mc.levelRenderer != null) {
            RawUniforms.forgetPrograms();
            Rebuilds.all(mc);
        }

        // With the weather option off the target is 1, so rain and thunder leave the strength
        // alone.
        float targetWeather = config.weather()
            ? Wind.weather(mc.level.getRainLevel(1f), mc.level.getThunderLevel(1f))
            : 1f;
        weather = Wind.ease(weather, targetWeather, TICK, 4f);

        // Less wind where the level has no sky light.
        air = Wind.ease(air, Levels.hasSkyLight(mc.level) ? 1f : 0.3f, TICK, 1f);
    }

    /** The multiplier the shader applies, this frame. */
    public static float strength() {
        // For example, configured strength 1.0, weather eased to 0.8 and air at 0.3 (no sky light)
        // give 0.24.
        return PriverelClient.config().strength() * weather * air;
    }

    /** The configured strength, without the weather or sky factors. */
    public static float configuredStrength() {
        return PriverelClient.config().strength();
    }

    public static float weather() {
        return weather;
    }
}
