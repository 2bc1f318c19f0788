/*
 * Stand-in for Minecraft's GameRenderer: owns the main camera and the global settings uniform.
 * A frame updates that uniform with the camera position, then rebuilds dirty level sections.
 */
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final GlobalSettingsUniform globalSettingsUniform = new GlobalSettingsUniform();
    private long frames;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() { return mainCamera; }

    public GlobalSettingsUniform globalSettingsUniform() { return globalSettingsUniform; }

    public void renderFrame() {
        globalSettingsUniform.update(854, 480, 1.0, frames++, 0, mainCamera.position());
        if (minecraft.levelRenderer != null && minecraft.level != null) {
            minecraft.levelRenderer.compileDirty(minecraft.level, mainCamera.position());
        }
    }
}
