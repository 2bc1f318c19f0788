/* Stand-in for Minecraft's LevelExtractor: allChanged marks every level section for rebuilding. */
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class LevelExtractor {
    private final Minecraft minecraft;
    private int allChangedCalls;

    public LevelExtractor(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void allChanged() {
        allChangedCalls++;
        if (minecraft.levelRenderer != null) {
            minecraft.levelRenderer.setAllDirty();
        }
    }

    /** How often allChanged ran. */
    public int allChangedCalls() { return allChangedCalls; }
}
