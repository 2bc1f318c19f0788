/* Stand-in for Minecraft's Component: chat text, either literal or a translation key with arguments. */
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args, null);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, new Object[0], text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The text as shown: translations come from the lang files (see Language). */
    String getString();
}
