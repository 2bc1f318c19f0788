/*
 * Fills one frame of shader inputs on each update: a 16-float header with time, strength, the live
 * marker, camera position, wind direction, gust values and flags, followed by up to 48 press slots
 * from Trample. update must run before bytes or writeTo for the buffer to hold this frame. The
 * accessors read back values from the same float array. follow runs before Trample.write, so
 * presses and camera share one origin.
 */
package dev.priverel.client;

import dev.priverel.config.PriverelConfig;
import dev.priverel.core.Wind;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import net.minecraft.world.phys.Vec3;

/**
 * The wind values the foliage shader consumes this frame, packed as floats
 * into a direct buffer in native byte order.
 */
public final class WindFrame {
    /**
     * 208 floats × 4 bytes: 16 header floats plus 48 presses × 4.
     */
    public static final int BYTES = 832;
    public static final int FIRELIGHT_BYTES = 1040;

    /**
     * seconds() counts from this class-load time.
     */
    private static final long START = System.nanoTime();

    // The frame and its press slots are rewritten every frame and copied into
    // one direct buffer.
    private static final float[] FRAME = new float[Wind.FLOATS];
    private static final ByteBuffer BYTES_BUFFER = ByteBuffer.allocateDirect(BYTES).order(ByteOrder.nativeOrder());

    // Origin the sent positions are re-based to. It only snaps in whole steps once
    // the camera has drifted past the slack, so the sent coordinates stay small.
    private static final double ORIGIN_STEP = 1024.0;
    private static final double ORIGIN_SLACK = 1536.0;

    private WindFrame() {}

    /**
     * NaN until a camera is first seen, which forces follow to snap on its first call.
     */
    private static double originX = Double.NaN;
    private static double originZ = Double.NaN;

    /** World x mapped into the re-based domain (see the origin note above). */
    static double localX(double x) {
        return x - originX;
    }

    /** World z mapped into the re-based domain (see the origin note above). */
    static double localZ(double z) {
        return z - originZ;
    }

    /**
     * Example: camera x 2500 with no origin snaps to floor(2500/1024)·1024 = 2048, giving local
     * 452. Because the slack exceeds the step, the origin stays at 2048 until the camera passes
     * 512 or 3584, so moving back and forth near a step line never re-snaps it.
     */
    private static void follow(Vec3 camera) {
        if (Double.isNaN(originX) || Math.abs(camera.x - originX) > ORIGIN_SLACK) {
            originX = Math.floor(camera.x / ORIGIN_STEP) * ORIGIN_STEP;
        }
        if (Double.isNaN(originZ) || Math.abs(camera.z - originZ) > ORIGIN_SLACK) {
            originZ = Math.floor(camera.z / ORIGIN_STEP) * ORIGIN_STEP;
        }
    }

    public static double seconds() {
        return (System.nanoTime() - START) / 1_000_000_000.0;
    }

    /**
     * Refreshes the cached frame. {@code camera} may be null at menus or before
     * the client world exists; the scales are then zeroed.
     */
    public static void update(Vec3 camera) {
        float[] f = FRAME;
        double seconds = seconds();
        boolean on = PriverelClient.active() && camera != null && !Compat.shaderPackInUse();
        double angle = Wind.angle(seconds);

        // Wrapping hourly keeps the time small enough that the float still resolves steps within a
        // frame.
        f[0] = (float) (seconds % Wind.PERIOD);
        f[1] = on ? WindState.strength() : 0.0f;
        // Marker that the block carries live values; checked by sending().
        f[2] = on ? Wind.MARK : 0.0f;
        f[3] = on ? WindState.configuredStrength() : 0.0f;

        // With no camera, slots 4..6 keep the previous frame's values.
        if (camera != null) {
            // Sent relative to the origin so the positions stay small and
            // exact at any coordinate.
            follow(camera);
            f[4] = (float) localX(camera.x);
            f[5] = (float) camera.y;
            f[6] = (float) localZ(camera.z);
        }
        f[7] = 0.0f;

        // Wind direction as a unit vector.
        f[8] = (float) Math.cos(angle);
        f[9] = (float) Math.sin(angle);
        f[10] = Wind.gust(seconds);
        f[11] = on ? PriverelClient.config().gusts() : 0.0f;

        // Presses ride in the same block, nearest to the camera first (see Trample).
        int presses = on ? Trample.write(f, Wind.HEADER_FLOATS, camera, seconds) : 0;

        f[12] = on && PriverelClient.config().immersive() ? 1.0f : 0.0f;
        f[13] = presses;
        PriverelConfig c = PriverelClient.config();
        // c is read again here; waves depend on current strength and the configured height.
        f[14] = on && c.waves() ? Wind.waves(WindState.strength(), c.waveHeight()) : 0.0f;
        // reserved word
        f[15] = 0.0f;

        // Unused press slots go fully cold so the shader never reads a stale
        // press left in the block from a frame with more presses.
        Arrays.fill(f, Wind.HEADER_FLOATS + presses * 4, Wind.FLOATS, 0.0f);

        ByteBuffer out = BYTES_BUFFER;
        // Absolute putFloat leaves the position alone; clear resets the position and limit for
        // readers.
        out.clear();
        for (int i = 0; i < Wind.FLOATS; i++) out.putFloat(i * 4, f[i]);
    }

    /** Direct buffer of {@link #BYTES} bytes, refilled in place by {@link #update}. */
    public static ByteBuffer bytes() {
        // Rewound so callers read the full 832 bytes from position 0.
        BYTES_BUFFER.clear();
        return BYTES_BUFFER;
    }

    /** Copies the packed frame into {@code target} at {@code offset}. */
    public static void writeTo(ByteBuffer target, int offset) {
        // Absolute bulk copy that moves neither buffer's position. target needs 832 bytes free
        // from offset, or it throws.
        target.put(offset, BYTES_BUFFER, 0, BYTES);
    }

    public static float strength() {
        return FRAME[1];
    }

    /** The wave value sent this frame, zero while off. */
    public static float waves() {
        return FRAME[14];
    }

    public static int presses() {
        // The press count travels as a float, which holds these small integers exactly.
        return (int) FRAME[13];
    }

    public static boolean sending() {
        return FRAME[2] == Wind.MARK;
    }

}
