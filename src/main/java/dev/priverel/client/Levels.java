package dev.priverel.client;

import net.minecraft.client.multiplayer.ClientLevel;

/** The level's environment. */
public final class Levels {
    private Levels() {}

    /** Whether this dimension has sky light. */
    public static boolean hasSkyLight(ClientLevel level) {
        return level.dimensionType().hasSkyLight();
    }
}
