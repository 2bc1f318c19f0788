/*
 * The mod's Forge registrations: on every side it declares itself client-only, so a server without
 * it is fine; on the client it gives Forge the settings screen as the mod's config screen.
 */
package dev.priverel.forge;

import dev.priverel.client.gui.PriverelSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.NetworkConstants;

/** Forge extension points for the client-side mod. */
public final class ForgeClient {
    private ForgeClient() {}

    /** Shows servers the version they ignore and accepts whatever the other side has. */
    public static void clientOnly(ModLoadingContext context) {
        context.registerExtensionPoint(IExtensionPoint.DisplayTest.class,
                () -> new IExtensionPoint.DisplayTest(() -> NetworkConstants.IGNORESERVERONLY, (remote, fromServer) -> true));
    }

    /** The config button in Forge's mod list opens the settings screen over the current one. */
    public static void register(ModLoadingContext context) {
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(Screens::settings));
    }

    /** Only the client loads this class, so a dedicated server never needs the screens it names. */
    private static final class Screens {
        static Screen settings(Minecraft minecraft, Screen parent) {
            return new PriverelSettingsScreen(parent, minecraft.options);
        }
    }
}
