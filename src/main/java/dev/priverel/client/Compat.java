/*
 * Asks an installed shader-pack mod whether a pack is active. Iris's API is looked up once by
 * reflection, so the mod runs without it; where it is absent no pack is ever in use.
 */
package dev.priverel.client;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/** Checks on other mods whose presence changes what Priverel does. */
public final class Compat {
    /** Iris's isShaderPackInUse bound to its API instance, or null when Iris is not loaded. */
    private static final MethodHandle SHADER_PACK_IN_USE = lookUpIris();

    private Compat() {}

    /** True while a shader pack is active; shader packs bring their own terrain shaders. */
    public static boolean shaderPackInUse() {
        if (SHADER_PACK_IN_USE == null) {
            return false;
        }
        try {
            return (boolean) SHADER_PACK_IN_USE.invokeExact();
        } catch (Throwable t) {
            return false;
        }
    }

    private static MethodHandle lookUpIris() {
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi", true, Compat.class.getClassLoader());
            Object instance = api.getMethod("getInstance").invoke(null);
            return MethodHandles.publicLookup()
                    .findVirtual(api, "isShaderPackInUse", MethodType.methodType(boolean.class))
                    .bindTo(instance);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
