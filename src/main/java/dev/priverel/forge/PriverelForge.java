/*
 * Builds the mod on load: client-only setup runs in every environment, while only the client side
 * reads its config directory and registers client hooks.
 */
package dev.priverel.forge;

import dev.priverel.client.PriverelClient;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

/** Forge mod entrypoint. */
@Mod("priverel")
public final class PriverelForge {
	public PriverelForge() {
		ModLoadingContext context = ModLoadingContext.get();

		// Runs before the dist check, so dedicated servers reach this call too.
		ForgeClient.clientOnly(context);

		/* Dedicated servers must stay free of client wind work. */
		if (FMLEnvironment.dist != Dist.CLIENT) {
			return;
		}

		PriverelClient.init(FMLPaths.CONFIGDIR.get());

		ForgeClient.register(context);
	}
}
