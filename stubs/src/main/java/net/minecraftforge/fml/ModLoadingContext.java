/*
 * Stand-in for Forge's ModLoadingContext: the context of the mod being constructed. It keeps the
 * extension points the mod registers so the host can read them back; reset() starts a new one.
 */
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public final class ModLoadingContext {
    private static ModLoadingContext current = new ModLoadingContext();

    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public static ModLoadingContext get() { return current; }

    /** Host side: a fresh context for the next mod construction. */
    public static ModLoadingContext reset() {
        current = new ModLoadingContext();
        return current;
    }

    public <T extends Record & IExtensionPoint<T>> void registerExtensionPoint(
            Class<? extends IExtensionPoint<T>> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** Host side: the registered extension point, built by its supplier. */
    public <T extends Record & IExtensionPoint<T>> Optional<T> getExtensionPoint(Class<T> point) {
        Supplier<?> supplier = extensionPoints.get(point);
        return supplier == null ? Optional.empty() : Optional.of(point.cast(supplier.get()));
    }
}
