/*
 * Thin wrappers over Component's static factories for translatable, literal and empty text, each
 * returning the MutableComponent they build unchanged.
 */
package dev.priverel.client;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class Texts {
    private Texts() {
    }

    public static MutableComponent translatable(String key, Object... args) {
        return Component.translatable(key, args);
    }

    public static MutableComponent literal(String text) {
        return Component.literal(text);
    }

    public static MutableComponent empty() {
        return Component.empty();
    }
}
