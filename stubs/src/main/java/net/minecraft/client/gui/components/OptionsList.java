/*
 * Stand-in for Minecraft's OptionsList: the options screen's list of rows of one or two widgets,
 * laid out 25 pixels apart; rows() lets the host find them.
 */
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

public class OptionsList {
    /** One row; right may be null. */
    public record Row(AbstractWidget left, AbstractWidget right) {}

    private final int width;
    private final List<Row> rows = new ArrayList<>();

    public OptionsList(Minecraft minecraft, int width, OptionsSubScreen screen) {
        this.width = width;
    }

    public void addSmall(AbstractWidget left, AbstractWidget right) {
        int y = 32 + rows.size() * 25;
        place(left, width / 2 - 155, y);
        place(right, width / 2 + 5, y);
        rows.add(new Row(left, right));
    }

    private static void place(AbstractWidget widget, int x, int y) {
        if (widget != null) {
            widget.setX(x);
            widget.setY(y);
        }
    }

    public List<Row> rows() {
        return Collections.unmodifiableList(rows);
    }
}
