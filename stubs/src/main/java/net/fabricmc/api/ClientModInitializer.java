/* Stand-in for Fabric Loader's client entrypoint type. */
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
