/*
 * On Fabric client startup, passes the loader's config directory to PriverelClient.init, the only
 * platform-specific step here.
 */
package dev.priverel.fabric;

import dev.priverel.client.PriverelClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/** Fabric entry: hands the game's config directory to the platform-free client. */
public final class PriverelFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        PriverelClient.init(FabricLoader.getInstance().getConfigDir());
    }
}
