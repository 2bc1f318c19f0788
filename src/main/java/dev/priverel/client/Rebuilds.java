/*
 * Asks the client's level extractor to treat everything loaded as changed, so all world geometry
 * is rebuilt.
 */
package dev.priverel.client;

import net.minecraft.client.Minecraft;

/** Rebuilding the world's geometry. */
public final class Rebuilds {
    private Rebuilds() {}

    /** Rebuild everything loaded. */
    public static void all(Minecraft mc) {
        mc.levelExtractor.allChanged();
    }
}
