/*
 * Shared base for Priverel options screens built on OptionsSubScreen's entry list in list.
 * Subclasses fill that list in pairs through addRow(), insert inactive centered headers with
 * addHeader(), and wrap widgets with button() and tooltip(); every row and header goes into the
 * same list in call order.
 */
package dev.priverel.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.components.Tooltip;

/**
 * Base for Priverel options screens: shared button, tooltip, header and
 * row helpers.
 */
public abstract class PriverelOptionsScreen extends OptionsSubScreen {
	protected PriverelOptionsScreen(Screen parent, Options gameOptions, Component title) {
		super(parent, gameOptions, title);
	}

	/**
	 * Builds a button with the given label, width and press action; height comes from the
	 * builder's default.
	 */
	protected static Button button(Component message, int width, Button.OnPress action) {
		return Button.builder(message, action).width(width).build();
	}

	/** Attach a hover tooltip and return the widget. */
	protected <T extends AbstractWidget> T tooltip(T widget, Component text) {
		// Returns the same widget so the call can wrap a constructor inline inside addRow().
		widget.setTooltip(Tooltip.create(text));
		return widget;
	}

	protected void addHeader(Component text) {
		// A header takes the left cell alone; the right cell is null.
		list.addSmall(new Header(text), null);
	}

	/** Inactive, centered section header for the entry list. */
	private static final class Header extends AbstractWidget {
		Header(Component text) {
			// Fixed 310 by 20 size; with active false the header does not react to input.
			super(0, 0, 310, 20, text);
			this.active = false;
		}

		@Override
		protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float partialTick) {
			Font font = Minecraft.getInstance().font;
			Component label = this.getMessage();
			int centerX = this.getX() + this.getWidth() / 2;
			// Example: with height 20, (20 - 9) / 2 + 1 places the text 6 pixels below the top.
			int y = this.getY() + (this.getHeight() - 9) / 2 + 1;

			context.drawCenteredString(font, label, centerX, y, 0xFFFFFFFF);
		}

		@Override
		protected void updateWidgetNarration(NarrationElementOutput output) {
			// Reports the label to the narration output so the header is not silent.
			output.add(NarratedElementType.TITLE, this.getMessage());
		}
	}

	/** One two-column row; {@code right} may be {@code null}. */
	protected void addRow(AbstractWidget left, AbstractWidget right) {
		// Rows are appended in call order, so the order of addRow calls is the on-screen order.
		list.addSmall(left, right);
	}
}
