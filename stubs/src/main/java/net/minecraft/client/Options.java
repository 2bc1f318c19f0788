/* Stand-in for Minecraft's Options: the game's settings object; the mod only passes it along. */
package net.minecraft.client;

public class Options {
}
