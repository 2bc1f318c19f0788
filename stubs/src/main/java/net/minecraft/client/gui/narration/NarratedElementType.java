/* Stand-in for Minecraft's NarratedElementType: the kinds of text a screen reader is given. */
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE, POSITION, HINT, USAGE
}
