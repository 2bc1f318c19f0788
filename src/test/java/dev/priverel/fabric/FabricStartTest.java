/*
 * Checks that starting the Fabric client through FabricLoader makes PriverelClient read
 * priverel.json from the directory named by the fabric.configDir property. It also checks that a
 * missing or broken file falls back to the defaults (enabled true, strength 1.0). Each test writes
 * the file into a fresh temporary directory and then calls start, so start must come after the
 * write. Afterwards the test reads the static path and config from PriverelClient. The second test
 * also captures WARN messages of the "priverel" logger to count which cases warn.
 */
package dev.priverel.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.priverel.client.PriverelClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the host calls the client entrypoint, which loads priverel.json from the config directory. */
class FabricStartTest {
    @TempDir
    Path dir;

    private void start() {
        // Set before every start so that each run, including a second run in the same test,
        // resolves the config directory to this test's temp folder.
        System.setProperty("fabric.configDir", dir.toString());
        FabricLoader.getInstance().startClient();
    }

    @Test
    void loadsTheConfigFileThroughTheClientEntrypoint() throws Exception {
        Files.writeString(dir.resolve("priverel.json"), "{\"enabled\": false, \"strength\": 2.5}");
        start();
        // The expected values are the opposite of the defaults, so a config that was not read from
        // the file fails here.
        assertEquals(dir.resolve("priverel.json"), PriverelClient.configPath());
        assertFalse(PriverelClient.config().enabled());
        assertEquals(2.5F, PriverelClient.config().strength(), 1e-6);
    }

    @Test
    void missingOrBrokenFileGivesDefaultsAndBrokenOnesWarn() throws Exception {
        List<String> warnings = new ArrayList<>();
        // Keeps the formatted text of WARN events only, so other log output from the start does
        // not change the final list.
        AbstractAppender appender = new AbstractAppender("warnings", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                if (event.getLevel() == Level.WARN) warnings.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        ((Logger) LogManager.getLogger("priverel")).addAppender(appender);
        Path file = dir.resolve("priverel.json");
        // each case starts from a loaded non-default file, so keeping the old settings would show
        for (String text : new String[] {null, "{not json", "{\"waveHeight\": \"high\"}"}) {
            Files.writeString(file, "{\"enabled\": false, \"strength\": 2.5}");
            start();
            if (text == null) Files.delete(file); else Files.writeString(file, text);
            start();
            // For example, the first start loads enabled false and strength 2.5, and after the
            // second start each case must show true and 1.0.
            assertTrue(PriverelClient.config().enabled());
            assertEquals(1.0F, PriverelClient.config().strength(), 1e-6);
        }
        // The message holds the full path of the temp file, so it matches only warnings about this
        // test's file.
        String warning = "Priverel could not read its config " + file + "; using the defaults";
        assertEquals(List.of(warning, warning), warnings); // the two broken files, not the missing one
    }
}
