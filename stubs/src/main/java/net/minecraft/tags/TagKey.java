/* Stand-in for Minecraft's TagKey: a named tag of one registry. */
package net.minecraft.tags;

public record TagKey<T>(String name) {
}
