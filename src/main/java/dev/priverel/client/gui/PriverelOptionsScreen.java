/*
 * Shared base for Priverel options screens built on class_4667's entry list in field_51824.
 * Subclasses fill that list in pairs through addRow(), insert inactive centered headers with
 * addHeader(), and wrap widgets with button() and tooltip(); every row and header goes into the
 * same list in call order.
 */
package dev.priverel.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4667;
import net.minecraft.class_6381;
import net.minecraft.class_6382;
import net.minecraft.class_7919;

/**
 * Base for Priverel options screens: shared button, tooltip, header and
 * row helpers.
 */
public abstract class PriverelOptionsScreen extends class_4667 {
	protected PriverelOptionsScreen(class_437 parent, class_315 gameOptions, class_2561 title) {
		super(parent, gameOptions, title);
	}

	/**
	 * Builds a button with the given label, width and press action; height comes from the
	 * builder's default.
	 */
	protected static class_4185 button(class_2561 message, int width, class_4185.class_4241 action) {
		return class_4185.method_46430(message, action).method_46432(width).method_46431();
	}

	/** Attach a hover tooltip and return the widget. */
	protected <T extends class_339> T tooltip(T widget, class_2561 text) {
		// Returns the same widget so the call can wrap a constructor inline inside addRow().
		widget.method_47400(class_7919.method_47407(text));
		return widget;
	}

	protected void addHeader(class_2561 text) {
		// A header takes the left cell alone; the right cell is null.
		field_51824.method_20407(new Header(text), null);
	}

	/** Inactive, centered section header for the entry list. */
	private static final class Header extends class_339 {
		Header(class_2561 text) {
			// Fixed 310 by 20 size; with field_22763 false the header does not react to input.
			super(0, 0, 310, 20, text);
			this.field_22763 = false;
		}

		@Override
		protected void method_48579(class_332 context, int mouseX, int mouseY, float partialTick) {
			class_327 font = class_310.method_1551().field_1772;
			class_2561 label = this.method_25369();
			int centerX = this.method_46426() + this.method_25368() / 2;
			// Example: with height 20, (20 - 9) / 2 + 1 places the text 6 pixels below the top.
			int y = this.method_46427() + (this.method_25364() - 9) / 2 + 1;

			context.method_27534(font, label, centerX, y, 0xFFFFFFFF);
		}

		@Override
		protected void method_47399(class_6382 output) {
			// Reports the label to the narration output so the header is not silent.
			output.method_37034(class_6381.field_33788, this.method_25369());
		}
	}

	/** One two-column row; {@code right} may be {@code null}. */
	protected void addRow(class_339 left, class_339 right) {
		// Rows are appended in call order, so the order of addRow calls is the on-screen order.
		field_51824.method_20407(left, right);
	}
}
