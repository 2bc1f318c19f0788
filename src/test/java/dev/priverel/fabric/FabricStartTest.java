package dev.priverel.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.priverel.client.PriverelClient;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the host calls the client entrypoint, which loads priverel.json from the config directory. */
class FabricStartTest {
    @TempDir
    Path dir;

    private void start() {
        System.setProperty("fabric.configDir", dir.toString());
        FabricLoader.getInstance().startClient();
    }

    @Test
    void loadsTheConfigFileThroughTheClientEntrypoint() throws Exception {
        Files.writeString(dir.resolve("priverel.json"), "{\"enabled\": false, \"strength\": 2.5}");
        start();
        assertEquals(dir.resolve("priverel.json"), PriverelClient.configPath());
        assertFalse(PriverelClient.config().enabled());
        assertEquals(2.5F, PriverelClient.config().strength(), 1e-6);
    }

    @Test
    void missingOrBrokenFileGivesDefaults() throws Exception {
        start();
        assertTrue(PriverelClient.config().enabled());
        Files.writeString(dir.resolve("priverel.json"), "{not json");
        start();
        assertTrue(PriverelClient.config().enabled());
        assertEquals(1.0F, PriverelClient.config().strength(), 1e-6);
    }
}
