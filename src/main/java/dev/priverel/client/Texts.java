/*
 * Thin wrappers over class_2561's static factories for translatable, literal and empty text, each
 * returning the class_5250 they build unchanged.
 */
package dev.priverel.client;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class Texts {
    private Texts() {
    }

    public static class_5250 translatable(String key, Object... args) {
        return class_2561.method_43469(key, args);
    }

    public static class_5250 literal(String text) {
        return class_2561.method_43470(text);
    }

    public static class_5250 empty() {
        return class_2561.method_43473();
    }
}
