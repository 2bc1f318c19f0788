/* Stand-in for Minecraft's OptionsSubScreen: an options page with a parent screen and an OptionsList. */
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class OptionsSubScreen extends Screen {
    protected final Screen lastScreen;
    protected final Options options;
    protected OptionsList list;

    public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
        super(title);
        this.lastScreen = lastScreen;
        this.options = options;
    }

    /** Builds a new list and lets the subclass fill it. */
    @Override
    protected void init() {
        list = new OptionsList(minecraft, width, this);
        addOptions();
    }

    protected abstract void addOptions();

    /** Host-side read of the rows. */
    public OptionsList list() { return list; }
}
