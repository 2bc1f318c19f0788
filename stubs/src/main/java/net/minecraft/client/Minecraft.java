/*
 * Stand-in for Minecraft's client (the game itself is not rebuilt): holds the level, player,
 * renderers, options and screen, and runs the game loop's tick and frame.
 */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelExtractor;
import net.minecraft.client.renderer.LevelRenderer;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public LevelRenderer levelRenderer;
    public final LevelExtractor levelExtractor = new LevelExtractor(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Closes the current screen (it is told it was removed) and opens the next one. */
    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, 320, 240);
        }
    }

    /** One game tick: the level moves its entities. */
    public void tick() {
        if (level != null) {
            level.tick();
        }
    }

    /** One pass of the game loop: a tick when game time advances, then a frame. */
    public void runTick(boolean advanceGameTime) {
        if (advanceGameTime) {
            tick();
        }
        gameRenderer.renderFrame();
    }
}
