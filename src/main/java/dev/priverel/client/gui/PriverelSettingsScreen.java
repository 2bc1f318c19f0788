/*
 * Builds the settings page from pairs of config getters and setters. Each toggle or slider writes
 * into the config as soon as it changes, and the config is saved when the screen is removed. The
 * row layout depends on IMMERSIVE_READY: with it, an immersive toggle appears and rustle pairs
 * with weather; without it, those controls shift rows. Reset restores defaults and opens a new
 * screen so every control reads the new values.
 */
package dev.priverel.client.gui;

import dev.priverel.client.Texts;
import dev.priverel.client.PriverelClient;
import dev.priverel.config.PriverelConfig;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Priverel's settings page, two options per row with long text behind a hover. */
public final class PriverelSettingsScreen extends PriverelOptionsScreen {
    /**
     * Width used by each button and slider, so rows of two line up.
     */
    private static final int WIDTH = 150;
    private static final int HEIGHT = 20;

    public PriverelSettingsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Texts.translatable("priverel.options.title"));
    }

    @Override
    protected void addOptions() {
        PriverelConfig config = PriverelClient.config();
        // Strength runs from 10% to 300% in 5% steps.
        addRow(
                toggle("priverel.options.enabled", config::enabled, config::setEnabled),
                tooltip(new PercentSlider("priverel.options.strength", 10, 300, config.strength(), config::setStrength),
                        Texts.translatable("priverel.options.strength.tooltip")));
        if (PriverelConfig.IMMERSIVE_READY) {
            addRow(
                    toggle("priverel.options.immersive", config::immersive, config::setImmersive),
                    tooltip(new PercentSlider("priverel.options.gusts", 0, 100, config.gusts(), config::setGusts),
                            Texts.translatable("priverel.options.gusts.tooltip")));
            addRow(
                    toggle("priverel.options.weather", config::weather, config::setWeather),
                    toggle("priverel.options.rustle", config::rustle, config::setRustle));
            addRow(
                    toggle("priverel.options.grass", config::grass, config::setGrass),
                    toggle("priverel.options.crops", config::crops, config::setCrops));
            addRow(
                    toggle("priverel.options.leaves", config::leaves, config::setLeaves),
                    toggle("priverel.options.vines", config::vines, config::setVines));
            addRow(
                    toggle("priverel.options.waves", config::waves, config::setWaves),
                    tooltip(new PercentSlider("priverel.options.wave_height", 25, 200, config.waveHeight(),
                                    config::setWaveHeight),
                            Texts.translatable("priverel.options.wave_height.tooltip")));
            addRow(
                    toggle("priverel.options.water_plants", config::waterPlants, config::setWaterPlants),
                    tooltip(new PercentSlider("priverel.options.rustle_volume", 0, 200, config.rustleVolume(),
                                    config::setRustleVolume),
                            Texts.translatable("priverel.options.rustle_volume.tooltip")));
            // Reset sits alone on its row; the second slot is passed as null.
            addRow(resetButton(config), null);
        } else {
            // Without the immersive toggle, weather pairs with gusts, rustle moves beside water
            // plants, and reset shares a row with rustle volume.
            addRow(
                    toggle("priverel.options.weather", config::weather, config::setWeather),
                    tooltip(new PercentSlider("priverel.options.gusts", 0, 100, config.gusts(), config::setGusts),
                            Texts.translatable("priverel.options.gusts.tooltip")));
            addRow(
                    toggle("priverel.options.grass", config::grass, config::setGrass),
                    toggle("priverel.options.crops", config::crops, config::setCrops));
            addRow(
                    toggle("priverel.options.leaves", config::leaves, config::setLeaves),
                    toggle("priverel.options.vines", config::vines, config::setVines));
            addRow(
                    toggle("priverel.options.waves", config::waves, config::setWaves),
                    tooltip(new PercentSlider("priverel.options.wave_height", 25, 200, config.waveHeight(),
                                    config::setWaveHeight),
                            Texts.translatable("priverel.options.wave_height.tooltip")));
            addRow(
                    toggle("priverel.options.water_plants", config::waterPlants, config::setWaterPlants),
                    toggle("priverel.options.rustle", config::rustle, config::setRustle));
            addRow(
                    tooltip(new PercentSlider("priverel.options.rustle_volume", 0, 200, config.rustleVolume(),
                                    config::setRustleVolume),
                            Texts.translatable("priverel.options.rustle_volume.tooltip")),
                    resetButton(config));
        }
    }

    @Override
    public void removed() {
        // Saves each time this screen is removed, after the parent's own removal work.
        super.removed();
        PriverelClient.saveConfig();
    }

    private AbstractWidget resetButton(PriverelConfig config) {
        return tooltip(
                button(Texts.translatable("priverel.options.reset"), WIDTH, button -> {
                    // The old controls set their labels and slider positions when built, so a new
                    // screen is opened to show the defaults.
                    config.resetToDefaults();
                    ScreenOpener.open(minecraft, new PriverelSettingsScreen(lastScreen, options));
                }),
                Texts.translatable("priverel.options.reset.tooltip"));
    }

    /**
     * After flipping, the label is read back through the getter, so it shows whatever the setter
     * actually stored.
     */
    private AbstractWidget toggle(String key, BooleanSupplier getter, Consumer<Boolean> setter) {
        return tooltip(
                button(toggleLabel(key, getter.getAsBoolean()), WIDTH, button -> {
                    setter.accept(!getter.getAsBoolean());
                    button.setMessage(toggleLabel(key, getter.getAsBoolean()));
                }),
                Texts.translatable(key + ".tooltip"));
    }

    private static Component percentText(int value) {
        return Texts.literal(value + "%");
    }

    private static Component valueLabel(String key, Component value) {
        // Uses the game's generic name: value key, with the option name and value as arguments.
        return Texts.translatable("options.generic_value", Texts.translatable(key), value);
    }

    private static Component toggleLabel(String key, boolean on) {
        return valueLabel(key, Texts.translatable(on ? "options.on" : "options.off"));
    }

    /** A slider that snaps to whole steps of 5 % so every value is a round number. */
    private static final class PercentSlider extends AbstractSliderButton {
        private static final int STEP = 5;

        private final String key;
        private final int min;
        private final int max;
        private final Consumer<Float> onChange;

        PercentSlider(String key, int min, int max, float initial, Consumer<Float> onChange) {
            // Maps the stored fraction to a slider position: initial 1.0 on 10..300 gives
            // round(100) = 100, and (100−10)/290 ≈ 0.310.
            super(0, 0, WIDTH, HEIGHT, Texts.empty(), (double) (Math.round(initial * 100.0f) - min) / (max - min));
            this.key = key;
            this.min = min;
            this.max = max;
            this.onChange = onChange;
            updateMessage();
        }

        private int percent() {
            // Position to percent, rounded to the nearest 5 and clamped: position 0.505 on 10..300
            // gives 10 + round(146.45) = 156, which snaps to 155.
            int raw = min + (int) Math.round(value * (max - min));
            return Math.max(min, Math.min(max, Math.round(raw / (float) STEP) * STEP));
        }

        @Override
        protected void updateMessage() {
            setMessage(valueLabel(key, percentText(percent())));
        }

        @Override
        protected void applyValue() {
            int percent = percent();
            // Moves the handle onto the snapped step and passes the setter a fraction, so 155%
            // becomes 1.55.
            value = (double) (percent - min) / (max - min);
            onChange.accept(percent / 100.0f);
        }
    }
}
