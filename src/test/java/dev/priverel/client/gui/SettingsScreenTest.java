/*
 * Opens the settings screen the way Mod Menu does, through the first modmenu entrypoint's config
 * screen factory, with the config directory set to a fresh temporary folder for each test. widgets
 * reads the left and then the right widget of each row of whatever screen is current, so its
 * indices follow the label order asserted in the first test. The tests drive the toggles and
 * sliders, check the labels and the live config, and reload the saved file to see what leaving the
 * screen or pressing Reset wrote.
 */
package dev.priverel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.priverel.client.PriverelClient;
import dev.priverel.config.PriverelConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the settings screen Mod Menu opens writes the config, resets it and saves it on leaving. */
class SettingsScreenTest {
    @TempDir
    Path dir;

    private final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void open() {
        // Set before the client starts, so the config path used in this test points into its own
        // temporary folder.
        System.setProperty("fabric.configDir", dir.toString());
        FabricLoader.getInstance().startClient();
        ModMenuApi menu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // The factory is given no parent screen.
        mc.setScreen(menu.getModConfigScreenFactory().create(null));
    }

    private List<AbstractWidget> widgets() {
        List<AbstractWidget> all = new ArrayList<>();
        // Reads mc.screen on every call, so after Reset reopens the screen these indices refer to
        // the new screen's widgets.
        for (OptionsList.Row row : ((OptionsSubScreen) mc.screen).list().rows()) {
            all.add(row.left());
            // A row may hold a single widget; its empty right slot is skipped so that indices stay
            // consecutive.
            if (row.right() != null) {
                all.add(row.right());
            }
        }
        return all;
    }

    private List<String> labels() {
        return widgets().stream().map(widget -> widget.getMessage().getString()).toList();
    }

    @Test
    void everyRowWritesTheConfigAndLeavingSavesIt() {
        assertEquals("Priverel Settings", mc.screen.getTitle().getString());
        assertEquals(List.of("Wind: ON", "Strength: 100%", "Immersive: ON", "Gusts: 50%", "Weather: ON", "Rustle: ON",
                "Grass: ON", "Crops: ON", "Leaves: ON", "Vines: ON", "Waves: ON", "Wave Height: 100%",
                "Water Plants: ON", "Rustle Volume: 100%", "Reset"), labels());
        for (AbstractWidget widget : widgets()) {
            if (widget instanceof AbstractSliderButton slider) {
                // A value of 1 is each slider's top end: 300% strength, 100% gusts, and 200% for
                // wave height and volume.
                slider.setValue(1);
            } else if (!widget.getMessage().getString().equals("Reset")) {
                widget.onClick(0, 0);
            }
        }
        assertEquals(List.of("Wind: OFF", "Strength: 300%", "Immersive: OFF", "Gusts: 100%", "Weather: OFF", "Rustle: OFF",
                "Grass: OFF", "Crops: OFF", "Leaves: OFF", "Vines: OFF", "Waves: OFF", "Wave Height: 200%",
                "Water Plants: OFF", "Rustle Volume: 200%", "Reset"), labels());
        // Closing the screen is what writes the file, and the config is reloaded from disk to show
        // it.
        mc.setScreen(null);
        PriverelConfig saved = PriverelConfig.load(PriverelClient.configPath());
        // Every toggle started ON and was clicked once, so each one read back here is false.
        assertEquals(List.of(false, false, false, false, false, false, false, false, false),
                List.of(saved.enabled(), saved.immersive(), saved.weather(), saved.rustle(), saved.grass(), saved.crops(),
                        saved.leaves(), saved.vines(), saved.waterPlants()));
        assertEquals(List.of(3.0F, 1.0F, 2.0F, 2.0F),
                List.of(saved.strength(), saved.gusts(), saved.waveHeight(), saved.rustleVolume()));
    }

    @Test
    void slidersSnapToFivePercentSteps() {
        AbstractSliderButton strength = (AbstractSliderButton) widgets().get(1);
        // The slider spans 10% to 300%, so 0.505 maps to 10 + 0.505 × 290 = 156.45%. That snaps to
        // the nearest 5% step, 155%, and the slider value is then set back to (155 − 10) / 290.
        strength.setValue(0.505);
        assertEquals("Strength: 155%", strength.getMessage().getString());
        assertEquals(1.55F, PriverelClient.config().strength(), 1e-6);
        assertEquals((155 - 10) / 290.0, strength.getValue(), 1e-9);
    }

    @Test
    void resetRestoresDefaultsAndReopens() {
        Screen first = mc.screen;
        widgets().get(0).onClick(0, 0);
        ((AbstractSliderButton) widgets().get(3)).setValue(0);
        PriverelClient.saveConfig(); // the file holds the changes until Reset saves the defaults
        // Reset is the last widget; clicking it saves the defaults and opens a new settings
        // screen.
        widgets().get(widgets().size() - 1).onClick(0, 0);
        assertNotSame(first, mc.screen);
        assertSame(PriverelSettingsScreen.class, mc.screen.getClass());
        // Wind at index 0 and Gusts at index 3, the two values changed above, are back at their
        // defaults.
        assertEquals(List.of("Wind: ON", "Gusts: 50%"), List.of(labels().get(0), labels().get(3)));
        PriverelConfig saved = PriverelConfig.load(PriverelClient.configPath());
        assertEquals(List.of(true, 0.5F), List.of(saved.enabled(), saved.gusts()));
    }
}
