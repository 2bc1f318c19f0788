/* Stand-in for Minecraft's GuiGraphics: records the text drawn so the host can read it back. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** One drawn string: its text, centre x, top y and ARGB colour. */
    public record Drawn(String text, int x, int y, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawn.add(new Drawn(text.getString(), x, y, color));
    }
}
