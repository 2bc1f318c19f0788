/*
 * Routes every screen change in this package through setScreen on the client.
 */
package dev.priverel.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The single call site that opens a screen. */
final class ScreenOpener {
	private ScreenOpener() {
	}

	static void open(Minecraft client, Screen screen) {
		client.setScreen(screen);
	}
}
