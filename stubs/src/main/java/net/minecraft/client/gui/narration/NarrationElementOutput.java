/* Stand-in for Minecraft's NarrationElementOutput: where a widget puts what the narrator reads. */
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}
