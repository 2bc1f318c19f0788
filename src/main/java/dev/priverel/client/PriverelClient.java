/*
 * Keeps client-wide static state: a configuration loaded from a JSON file under a given directory,
 * and a failure flag for the session. init sets the file path that saveConfig writes to, so it
 * should run first; active requires both no failure and the config's enabled setting.
 */
package dev.priverel.client;

import dev.priverel.config.PriverelConfig;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client state: the configuration and the session-wide failure switch.
 */
public final class PriverelClient {
    public static final String MOD_ID = "priverel";

    private static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * Default config used until init replaces it.
     */
    private static PriverelConfig config = new PriverelConfig();
    private static Path configPath;
    /**
     * Once set, nothing here clears it.
     */
    private static boolean failed;

    private PriverelClient() {}

    public static void init(Path configDir) {
        configPath = configDir.resolve(MOD_ID + ".json");
        config = PriverelConfig.load(configPath);
    }

    public static PriverelConfig config() {
        return config;
    }

    public static Path configPath() {
        return configPath;
    }

    public static void saveConfig() {
        config.saveQuietly(configPath);
    }

    public static boolean active() {
        return !failed && config.enabled();
    }

    /** Turns the mod off for the rest of the session, logging the first error. */
    public static void fail(Throwable throwable) {
        // Only the first failure is logged.
        if (!failed) {
            failed = true;
            LOGGER.error("Priverel hit an error and turned itself off for this session", throwable);
        }
    }
}
