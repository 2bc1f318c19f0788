/*
 * Routes every screen change in this package through method_1507 on the client.
 */
package dev.priverel.client.gui;

import net.minecraft.class_310;
import net.minecraft.class_437;

/** The single call site that opens a screen. */
final class ScreenOpener {
	private ScreenOpener() {
	}

	static void open(class_310 client, class_437 screen) {
		client.method_1507(screen);
	}
}
