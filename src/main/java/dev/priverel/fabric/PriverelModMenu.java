/*
 * Gives Mod Menu a factory that builds a new settings screen on each request, with the calling
 * screen as its parent and the game's global options.
 */
package dev.priverel.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.priverel.client.gui.PriverelSettingsScreen;

import net.minecraft.client.Minecraft;

/** Gives Mod Menu the mod's settings screen. */
public final class PriverelModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new PriverelSettingsScreen(parent, Minecraft.getInstance().options);
    }
}
