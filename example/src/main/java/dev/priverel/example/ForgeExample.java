/*
 * Plays the host's part under Forge: constructs the @Mod class as Forge would, once on a dedicated
 * server and once on a client, prints what each registered, and opens the screen Forge was given.
 */
package dev.priverel.example;

import dev.priverel.client.PriverelClient;
import dev.priverel.forge.PriverelForge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ForgeExample {
    private ForgeExample() {}

    public static void main(String[] args) {
        for (Dist dist : new Dist[] {Dist.DEDICATED_SERVER, Dist.CLIENT}) {
            FMLEnvironment.dist = dist;
            ModLoadingContext context = ModLoadingContext.reset();
            new PriverelForge();
            System.out.println(dist + ": display test " + context.getExtensionPoint(IExtensionPoint.DisplayTest.class).isPresent()
                    + ", config screen " + context.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).isPresent()
                    + ", config " + PriverelClient.configPath());
            context.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).ifPresent(factory -> {
                Minecraft mc = Minecraft.getInstance();
                mc.setScreen(factory.screenFunction().apply(mc, null));
                System.out.println("opened " + mc.screen.getTitle().getString() + " with "
                        + ((OptionsSubScreen) mc.screen).list().rows().size() + " rows");
            });
        }
    }
}
