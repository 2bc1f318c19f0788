/*
 * Builds a variable-range sound event whose identifier is priverel:path.
 */
package dev.priverel.client;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Creates sound events in the priverel namespace.
 */
public final class SoundIds {
    private SoundIds() {
    }

    public static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("priverel", path));
    }
}
