/*
 * Pushes Priverel's per-frame uniform vectors straight into GL programs as they are bound.
 * Nothing is uploaded until shadersChanged has run once. For each program id, an array caches five
 * uniform locations plus the last frame uploaded. newFrame advances the frame counter. The first
 * upload in a frame refreshes WindFrame and cuts its buffer into per-uniform views that later
 * programs reuse. A program without PriverelInfo is skipped, and no program is uploaded twice in
 * one frame.
 */
package dev.priverel.client;

import dev.priverel.core.Wind;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/**
 * Uploads Priverel's frame uniforms and press pool directly to GL programs that
 * declare them, caching each program's uniform locations.
 */
public final class RawUniforms {
    /**
     * Program id maps to locations for info, camera, wind, more and presses, then the frame last
     * uploaded in slot 5.
     */
    private static final Int2ObjectOpenHashMap<int[]> PROGRAMS =
            new Int2ObjectOpenHashMap<>();
    /**
     * One lookup per binding class: a public no-argument handle() returning int, adapted to
     * (Object)int so invokeExact can call it on any receiver. Null covers a missing method, a
     * wrong return type and a refused lookup.
     */
    private static final ClassValue<MethodHandle> HANDLES =
            new ClassValue<>() {
                @Override
                protected MethodHandle computeValue(
                        Class<?> type) {
                    try {
                        Method method = type.getMethod("handle");
                        if (method.getReturnType() != int.class) {
                            return null;
                        }
                        return MethodHandles.publicLookup()
                                .unreflect(method)
                                .asType(MethodType.methodType(
                                        int.class, Object.class));
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        return null;
                    }
                }
            };
    private static volatile boolean changed;
    /**
     * Stays false until shadersChanged. forgetPrograms alone does not turn uploads on.
     */
    private static volatile boolean any;
    private static int frame;
    /**
     * Starts at -1 so the very first upload, in frame 0, refreshes the frame data.
     */
    private static int updatedFrame = -1;
    private static FloatBuffer info;
    private static FloatBuffer camera;
    private static FloatBuffer wind;
    private static FloatBuffer more;
    private static FloatBuffer presses;
    private static long uploads;
    private static long programQueries;

    private RawUniforms() {
    }

    public static long uploads() {
        return uploads;
    }

    public static long programQueries() {
        return programQueries;
    }

    /** Shaders were replaced: drop cached locations and start uploading. */
    public static void shadersChanged() {
        changed = true;
        any = true;
    }

    /** Drops the cached uniform locations. */
    public static void forgetPrograms() {
        changed = true;
    }

    public static void newFrame() {
        frame++;
    }

    /**
     * Uploads to a program being bound, reading its handle through a public
     * {@code handle()} method or, failing that, from GL's current program.
     */
    public static void onBind(Object glProgram) {
        if (!any) {
            return;
        }
        MethodHandle handle = HANDLES.get(glProgram.getClass());
        int program;
        if (handle != null) {
            try {
                program = (int) handle.invokeExact(glProgram);
            } catch (Throwable e) {
                // A throwing handle() counts as no id and falls through to asking GL.
                program = 0;
            }
            if (program != 0) {
                onUse(program);
                return;
            }
        }
        // Counts fallbacks to querying GL's current program.
        programQueries++;
        onUse(GL11.glGetInteger(
                GL20.GL_CURRENT_PROGRAM));
    }

    /** Uploads the shared frame uniform buffer's typed fragments to a bound program. */
    public static void onUse(int program) {
        if (!any) return;
        if (program == 0) return;
        try {
            // Locations are cleared here on use, so the map is touched only from onUse.
            if (changed) {
                PROGRAMS.clear();
                changed = false;
            }
            int[] entry = PROGRAMS.get(program);
            if (entry == null) {
                // Slot 5 starts at -1, so it never matches a frame number before the first upload.
                entry = new int[] {
                        GL20.glGetUniformLocation(
                                program, "PriverelInfo"),
                        GL20.glGetUniformLocation(
                                program, "PriverelCamera"),
                        GL20.glGetUniformLocation(
                                program, "PriverelWind"),
                        GL20.glGetUniformLocation(
                                program, "PriverelMore"),
                        GL20.glGetUniformLocation(
                                program, "PriverelPress"), -1};
                PROGRAMS.put(program, entry);
            }
            // A program lacking PriverelInfo is never uploaded to, even if it declares the other
            // uniforms.
            if (entry[0] < 0 || entry[5] == frame) return;
            if (updatedFrame != frame) {
                updatedFrame = frame;
                WindFrame.update(
                        Cameras.position(Minecraft.getInstance()));
                FloatBuffer all = WindFrame.bytes().asFloatBuffer();
                // Slices of one float view: 0–3 info, 4–7 camera, 8–11 wind, 12–15 more, and
                // 16–207 presses. That gives presses 192 floats, which glUniform4fv sends as 48
                // vec4 elements.
                info = all.duplicate().position(0).limit(4).slice();
                camera = all.duplicate().position(4).limit(8).slice();
                wind = all.duplicate().position(8).limit(12).slice();
                more = all.duplicate().position(12).limit(16).slice();
                presses = all.duplicate().position(Wind.HEADER_FLOATS).limit(Wind.FLOATS).slice();
            }
            // Already known to be valid from the check above. The other four are optional per
            // program.
            GL20.glUniform4fv(entry[0], info);
            if (entry[1] >= 0) {
                GL20.glUniform4fv(entry[1], camera);
            }
            if (entry[2] >= 0) {
                GL20.glUniform4fv(entry[2], wind);
            }
            if (entry[3] >= 0) {
                GL20.glUniform4fv(entry[3], more);
            }
            if (entry[4] >= 0) {
                GL20.glUniform4fv(entry[4], presses);
            }
            // Marks this program as done for the frame, so further binds before newFrame skip it.
            entry[5] = frame;
            uploads++;
        } catch (RuntimeException e) {
            // Any GL or frame failure is passed to the client's failure handling instead of
            // escaping the bind.
            PriverelClient.fail(e);
        }
    }
}
