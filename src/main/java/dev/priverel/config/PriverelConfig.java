/*
 * The player's settings, kept as JSON in the config folder. A missing file gives the defaults, a
 * broken one the defaults and a warning; numbers are clamped to the settings screen's ranges both
 * in the setters and after loading. Saving never throws: a failure is logged.
 */
package dev.priverel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Priverel's settings; floats are fractions (1.0 is 100 %). */
public final class PriverelConfig {
    /** Whether the immersive mode (trampling and blade bending) is built into this version. */
    public static final boolean IMMERSIVE_READY = true;

    private static final Logger LOGGER = LogManager.getLogger("priverel");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private boolean enabled = true;
    private float strength = 1.0f;
    private float gusts = 0.5f;
    private boolean immersive = true;
    private boolean weather = true;
    private boolean rustle = true;
    private boolean grass = true;
    private boolean crops = true;
    private boolean leaves = true;
    private boolean vines = true;
    private boolean waves = true;
    private float waveHeight = 1.0f;
    private boolean waterPlants = true;
    private float rustleVolume = 1.0f;

    /** A config holding the defaults: everything on, every amount at 100 % and gusts at 50 %. */
    public PriverelConfig() {
    }

    /** Reads the file; a missing file gives the defaults, an unreadable one the defaults and a warning. */
    public static PriverelConfig load(Path path) {
        try {
            PriverelConfig config = GSON.fromJson(Files.readString(path), PriverelConfig.class);
            if (config == null) {
                return new PriverelConfig();
            }
            // Setting each amount through its setter brings out-of-range values back in range.
            config.setStrength(config.strength);
            config.setGusts(config.gusts);
            config.setWaveHeight(config.waveHeight);
            config.setRustleVolume(config.rustleVolume);
            return config;
        } catch (NoSuchFileException e) {
            return new PriverelConfig();
        } catch (IOException | JsonParseException | IllegalStateException | NumberFormatException e) {
            LOGGER.warn("Priverel could not read its config {}; using the defaults", path, e);
            return new PriverelConfig();
        }
    }

    /** Writes the file, creating its folder; a failure is logged, not thrown. */
    public void saveQuietly(Path path) {
        if (path == null) {
            return;
        }
        try {
            Path parent = path.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.writeString(path, GSON.toJson(this));
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Priverel could not save its config {}", path, e);
        }
    }

    /** Puts every setting back to its default. */
    public void resetToDefaults() {
        PriverelConfig d = new PriverelConfig();
        enabled = d.enabled;
        strength = d.strength;
        gusts = d.gusts;
        immersive = d.immersive;
        weather = d.weather;
        rustle = d.rustle;
        grass = d.grass;
        crops = d.crops;
        leaves = d.leaves;
        vines = d.vines;
        waves = d.waves;
        waveHeight = d.waveHeight;
        waterPlants = d.waterPlants;
        rustleVolume = d.rustleVolume;
    }

    /** The value within min..max; NaN gives the fallback. */
    private static float clamp(float value, float min, float max, float fallback) {
        return Float.isNaN(value) ? fallback : Math.max(min, Math.min(max, value));
    }

    /** Whether the mod does anything at all. */
    public boolean enabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** Wind strength, 0.1 to 3.0. */
    public float strength() { return strength; }

    public void setStrength(float strength) { this.strength = clamp(strength, 0.1f, 3.0f, 1.0f); }

    /** How gusty the wind is, 0 to 1. */
    public float gusts() { return gusts; }

    public void setGusts(float gusts) { this.gusts = clamp(gusts, 0.0f, 1.0f, 0.5f); }

    /** Trampling and blade bending. */
    public boolean immersive() { return immersive; }

    public void setImmersive(boolean immersive) { this.immersive = immersive; }

    /** Whether rain and thunder strengthen the wind. */
    public boolean weather() { return weather; }

    public void setWeather(boolean weather) { this.weather = weather; }

    /** Rustle sounds from plants the player walks through. */
    public boolean rustle() { return rustle; }

    public void setRustle(boolean rustle) { this.rustle = rustle; }

    public boolean grass() { return grass; }

    public void setGrass(boolean grass) { this.grass = grass; }

    public boolean crops() { return crops; }

    public void setCrops(boolean crops) { this.crops = crops; }

    public boolean leaves() { return leaves; }

    public void setLeaves(boolean leaves) { this.leaves = leaves; }

    public boolean vines() { return vines; }

    public void setVines(boolean vines) { this.vines = vines; }

    /** Water waves. */
    public boolean waves() { return waves; }

    public void setWaves(boolean waves) { this.waves = waves; }

    /** Wave height, 0.25 to 2.0. */
    public float waveHeight() { return waveHeight; }

    public void setWaveHeight(float waveHeight) { this.waveHeight = clamp(waveHeight, 0.25f, 2.0f, 1.0f); }

    /** Sway of plants that grow in water. */
    public boolean waterPlants() { return waterPlants; }

    public void setWaterPlants(boolean waterPlants) { this.waterPlants = waterPlants; }

    /** Rustle volume, 0 to 2.0. */
    public float rustleVolume() { return rustleVolume; }

    public void setRustleVolume(float rustleVolume) { this.rustleVolume = clamp(rustleVolume, 0.0f, 2.0f, 1.0f); }
}
