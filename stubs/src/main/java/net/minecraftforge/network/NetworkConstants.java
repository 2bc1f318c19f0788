/* Stand-in for Forge's NetworkConstants: the version a client-only mod shows so servers ignore it. */
package net.minecraftforge.network;

public final class NetworkConstants {
    public static final String IGNORESERVERONLY = "OHNOES";

    private NetworkConstants() {}
}
