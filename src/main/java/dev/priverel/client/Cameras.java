/*
 * Gives the world position of the camera that the main game renderer drew the scene from.
 */
package dev.priverel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** The scene camera. */
public final class Cameras {
    private Cameras() {}

    /** The camera the main scene rendered from. */
    public static Vec3 position(Minecraft mc) {
        return mc.gameRenderer.mainCamera().position();
    }
}
