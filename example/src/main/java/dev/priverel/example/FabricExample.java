/*
 * Plays the host's part under Fabric: the stand-in loader starts the mod through its client
 * entrypoint, then a small level with plants, snow, water and a walking player is compiled, ticked
 * and rendered, and what the mod did is printed.
 */
package dev.priverel.example;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;
import dev.priverel.client.RawUniforms;
import dev.priverel.client.Rustle;
import dev.priverel.client.ShaderPatches;
import dev.priverel.client.Trample;
import dev.priverel.client.WindFrame;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.Window;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.caffeinemc.mods.sodium.client.gl.shader.GlProgram;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.opengl.GL20;

/**
 * Runs the scenario in a fixed order: start the loader, build and tick a level, recompile its
 * sections, compile and link shaders once a window is open, bind programs while ticking, then
 * open, change and close the settings screen. Each printed line reports one stage.
 */
public final class FabricExample {
    /** The stand-in game's and Sodium's shader sources, and the far-water effect shaders. */
    private static final List<String> SHADERS = List.of("minecraft/shaders/core/terrain.vsh",
            "minecraft/shaders/core/terrain.fsh", "minecraft/shaders/core/terrain_faces.vsh",
            "sodium/shaders/blocks/block_layer_opaque.vsh", "sodium/shaders/blocks/block_layer_plain.vsh",
            "sodium/shaders/blocks/block_layer_opaque.fsh", "farwater/shaders/ripples.vsh",
            "farwater/shaders/wakes.vsh", "farwater/shaders/glints.vsh", "farwater/shaders/shore_foam.vsh",
            "farwater/shaders/water.fsh");

    private FabricExample() {}

    /** Hands one source to GL through the game's GlStateManager, as the game does, and compiles it. */
    private static int compile(String name, String source) {
        // Any name ending in ".fsh" becomes a fragment shader and every other name a vertex
        // shader, so "farwater/shaders/water.fsh" is a fragment shader and
        // "farwater/shaders/ripples.vsh" a vertex shader.
        int shader = GL20.glCreateShader(name.endsWith(".fsh") ? GL20.GL_FRAGMENT_SHADER : GL20.GL_VERTEX_SHADER);
        // The source goes through GlStateManager.glShaderSource rather than straight to GL20, so
        // it takes the same path as the game's own shaders, and lastShaderSource then holds the
        // text that was actually passed on.
        GlStateManager.glShaderSource(shader, List.of(source));
        GL20.glCompileShader(shader);
        boolean ok = GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL20.GL_TRUE;
        // If lastShaderSource equals the input, the text went through unchanged, and the line says
        // "as is"; any difference is reported as "patched". The info log is added only when
        // compiling failed.
        System.out.println("shader " + name + (GlStateManager.lastShaderSource.equals(source) ? " as is" : " patched")
                + ", compiles " + ok + (ok ? "" : ": " + GL20.glGetShaderInfoLog(shader)));
        // The handle is returned even after a failed compile; the failure shows later in the link
        // status.
        return shader;
    }

    /**
     * Attaches every given shader in argument order and links them. The program handle is returned
     * whether or not linking succeeded.
     */
    private static int link(int... shaders) {
        int program = GL20.glCreateProgram();
        for (int shader : shaders) {
            GL20.glAttachShader(program, shader);
        }
        GL20.glLinkProgram(program);
        System.out.println("program links " + (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL20.GL_TRUE));
        return program;
    }

    private static String resource(String path) throws IOException {
        // Looks the path up under /assets/ on the classpath. Try-with-resources closes the stream,
        // and the bytes are decoded as UTF-8.
        try (InputStream in = FabricExample.class.getResourceAsStream("/assets/" + path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) throws IOException {
        // The client is started first, so the config path and settings printed on the next line
        // come from the mod that was just started.
        FabricLoader.getInstance().startClient();
        System.out.println("config " + PriverelClient.configPath() + ", enabled " + PriverelClient.config().enabled());

        Minecraft mc = new Minecraft();
        ClientLevel level = new ClientLevel();
        // Builds an 8 by 8 grass floor at y = 0. Above it at y = 1, columns x 0 to 3 get short
        // grass and x 4 to 7 get wheat, and water fills x 8 to 15 at the same height.
        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 8; z++) {
                level.setBlock(new BlockPos(x, 0, z), Blocks.GRASS_BLOCK.defaultBlockState());
                level.setBlock(new BlockPos(x, 1, z), (x < 4 ? Blocks.SHORT_GRASS : Blocks.WHEAT).defaultBlockState());
                level.setBlock(new BlockPos(x + 8, 1, z), Blocks.WATER.defaultBlockState());
            }
        }
        // A leaves block at (0, 4, 0) with snow directly on top of it.
        level.setBlock(new BlockPos(0, 4, 0), Blocks.OAK_LEAVES.defaultBlockState());
        level.setBlock(new BlockPos(0, 5, 0), Blocks.SNOW.defaultBlockState());
        LocalPlayer player = new LocalPlayer();
        // Places the player at the centre of block (0, 1, 0), among the short grass, moving 0.2
        // along x and 0.1 along z.
        player.setPos(0.5, 1.0, 0.5);
        player.setDeltaMovement(0.2, 0.0, 0.1);
        level.addEntity(player);
        // The level, player and renderer must be on the Minecraft object before any tick. One
        // section at the origin is registered so that there is something to compile.
        mc.level = level;
        mc.player = player;
        mc.levelRenderer = new LevelRenderer(new BlockStateModelSet());
        mc.levelRenderer.addSection(new BlockPos(0, 0, 0));

        // Twenty ticks pass before anything is compiled.
        for (int i = 0; i < 20; i++) {
            mc.runTick(true);
        }
        // Marking every section dirty makes compileDirty rebuild all of them. The camera sits at
        // (4, 3, 4) over the planted area, and the return value is the number of sections rebuilt.
        mc.levelRenderer.setAllDirty();
        int rebuilt = mc.levelRenderer.compileDirty(level, new Vec3(4, 3, 4));
        System.out.println("sections compiled " + rebuilt + ", grass info " + Foliage.info(Blocks.SHORT_GRASS.defaultBlockState())
                + ", leaves info " + Foliage.info(Blocks.OAK_LEAVES.defaultBlockState()));
        System.out.println("rustles " + Rustle.played() + ", presses " + Trample.pressed() + ", wind sending " + WindFrame.sending()
                + ", strength " + WindFrame.strength());

        // The game's window gives a GL context; the shaders are handed to GL as the game loads them.
        Window.open();
        // Handles are kept in SHADERS order, so index 0 is terrain.vsh, index 1 is terrain.fsh and
        // index 4 is block_layer_plain.vsh.
        int[] shaders = new int[SHADERS.size()];
        for (int i = 0; i < shaders.length; i++) {
            shaders[i] = compile(SHADERS.get(i), resource(SHADERS.get(i)));
        }
        // For the Sodium terrain patch, the name with "-raw" appended is checked.
        System.out.println("patches vanilla globals " + ShaderPatches.applied(ShaderPatches.VANILLA_GLOBALS)
                + ", vanilla terrain " + ShaderPatches.applied(ShaderPatches.VANILLA_TERRAIN)
                + ", sodium globals " + ShaderPatches.applied(ShaderPatches.SODIUM_GLOBALS)
                + ", sodium terrain raw " + ShaderPatches.applied(ShaderPatches.SODIUM_TERRAIN + "-raw"));
        // The vanilla terrain program, built from the vertex and fragment shaders at indices 0 and
        // 1.
        int terrain = link(shaders[0], shaders[1]);
        // Sodium's plain vertex shader is paired with a small inline fragment shader that writes
        // the v_Color it receives. The name ends in ".fsh", so compile makes it a fragment shader.
        GlProgram plain = new GlProgram(link(shaders[4], compile("plain.fsh",
                "#version 330 core\nin vec4 v_Color;\nout vec4 fragColor;\nvoid main() {\n    fragColor = v_Color;\n}\n")));
        // Each of the three rounds ticks once and then binds both programs, the vanilla one
        // through GlStateManager and the Sodium one through GlProgram.bind; the upload count is
        // read afterwards.
        for (int i = 0; i < 3; i++) {
            mc.runTick(true);
            GlStateManager._glUseProgram(terrain);
            plain.bind();
        }
        System.out.println("raw uniform uploads " + RawUniforms.uploads());

        // Mod Menu asks the mod for its settings screen; a few rows are pressed, leaving it saves.
        ModMenuApi menu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // The factory is given null as the parent screen.
        mc.setScreen(menu.getModConfigScreenFactory().create(null));
        OptionsList list = ((OptionsSubScreen) mc.screen).list();
        // Prints each row's left label, then the right one after a bar when the row has a second
        // control.
        for (OptionsList.Row row : list.rows()) {
            System.out.println("row " + row.left().getMessage().getString()
                    + (row.right() == null ? "" : " | " + row.right().getMessage().getString()));
        }
        // Clicks every right-hand control whose label starts with "Crops".
        list.rows().stream().filter(row -> row.right() != null && row.right().getMessage().getString().startsWith("Crops"))
                .forEach(row -> row.right().onClick(0, 0));
        ((net.minecraft.client.gui.components.AbstractSliderButton) list.rows().get(0).right()).setValue(0.5);
        // Closing the screen is what writes the file.
        mc.setScreen(null);
        // Runs of whitespace are collapsed so that the pretty-printed JSON fits on one line.
        System.out.println("saved " + Files.readString(PriverelClient.configPath()).replaceAll("\\s+", " "));
    }
}
