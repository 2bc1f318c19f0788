/* Stand-in for Forge's ConfigScreenHandler: holds the extension point for a mod's config screen. */
package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.IExtensionPoint;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {}

    /** Builds the mod's config screen from the client and the screen it is opened from. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction)
            implements IExtensionPoint<ConfigScreenFactory> {
    }
}
