/*
 * Constructs PriverelForge twice, with FMLEnvironment.dist set first to a dedicated server and
 * then to the client, and inspects what each construction registers on its ModLoadingContext. The
 * server must get a DisplayTest that accepts any remote version, no config screen factory, and no
 * config load. The client loads config/priverel.json under the forge.gameDir directory and gets a
 * screen factory. The test then opens that screen on Minecraft, closes it, and checks that the
 * file still holds the strength.
 */
package dev.priverel.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.priverel.client.PriverelClient;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: Forge constructs the mod; every side is told it is client-only, only the client loads and registers. */
class ForgeStartTest {
    @TempDir
    Path dir;

    private static ModLoadingContext construct(Dist dist) {
        // Set before the constructor runs, so that PriverelForge sees the side under test; the
        // context from reset is the one the asserts below read.
        FMLEnvironment.dist = dist;
        ModLoadingContext context = ModLoadingContext.reset();
        new PriverelForge();
        return context;
    }

    @Test
    void serverDoesNoClientWorkAndClientGetsConfigAndScreen() throws Exception {
        System.setProperty("forge.gameDir", dir.toString());
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/priverel.json"), "{\"strength\": 2.0}");

        ModLoadingContext server = construct(Dist.DEDICATED_SERVER);
        IExtensionPoint.DisplayTest test = server.getExtensionPoint(IExtensionPoint.DisplayTest.class).orElseThrow();
        // The test passes an arbitrary version string, "anything", with the flag true, and it must
        // still be accepted.
        assertTrue(test.remoteVersionTest().test("anything", true));
        assertFalse(server.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).isPresent());
        // PriverelClient keeps static state, so the server case must run before the client one; a
        // null path here shows that nothing was loaded.
        assertNull(PriverelClient.configPath());

        ModLoadingContext client = construct(Dist.CLIENT);
        assertTrue(client.getExtensionPoint(IExtensionPoint.DisplayTest.class).isPresent());
        // The path is the game directory plus config/priverel.json, and strength 2.0 comes from
        // the file, not from the defaults.
        assertEquals(dir.resolve("config/priverel.json"), PriverelClient.configPath());
        assertEquals(2.0F, PriverelClient.config().strength(), 1e-6);

        Minecraft mc = Minecraft.getInstance();
        // The factory builds the screen from the game instance and a null parent screen.
        mc.setScreen(client.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow()
                .screenFunction().apply(mc, null));
        assertEquals("Priverel Settings", mc.screen.getTitle().getString());
        // Setting null closes the settings screen before the file is read back.
        mc.setScreen(null);
        // The check needs the exact text with one space after the colon, so it depends on how the
        // file is written.
        assertTrue(Files.readString(PriverelClient.configPath()).contains("\"strength\": 2.0"));
    }
}
