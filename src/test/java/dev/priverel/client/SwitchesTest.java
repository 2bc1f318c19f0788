/*
 * Runs a frame and reads back four signals: two floats from the vanilla globals buffer, one float
 * from Sodium's uploaded block, and the foot alpha of a grass quad Sodium meshes. With the mod
 * active these match ON. A shader pack in use, a config with enabled false, or a hook that throws
 * must each drop them to OFF. The tests run in a fixed order because the error case turns the mod
 * off for the whole session, and the first test, which expects ON after a fresh start, would fail
 * if it ran afterwards.
 */
package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.caffeinemc.mods.sodium.client.render.chunk.UniformBufferManager;
import net.caffeinemc.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderer;
import net.caffeinemc.mods.sodium.client.render.chunk.vertex.builder.ChunkMeshBufferBuilder;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: a shader pack in use, the mod disabled, or an error in a hook switch wind data and tagging off. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SwitchesTest {
    private static final List<Object> ON = List.of(1F, 4321.5F, 4321.5F, 190);
    private static final BlockPos AT = new BlockPos(0, 0, 0);
    /**
     * With the mod off the three floats read 0 and the grass foot keeps the full alpha of 255.
     */
    private static final List<Object> OFF = List.of(0F, 0F, 0F, 255);

    @TempDir
    Path dir;

    /** Runs a game loop pass: strength and live marker in the vanilla block, the marker in Sodium's, a Sodium grass foot code. */
    private static List<Object> frame(Minecraft mc, BlockState... extra) {
        mc.runTick(true);
        ByteBuffer vanilla = mc.gameRenderer.globalSettingsUniform().buffer().data();
        ByteBuffer sodium = new UniformBufferManager().upload(new UniformBufferManager.GlobalUniforms());
        ChunkMeshBufferBuilder mesh = new ChunkMeshBufferBuilder();
        BlockRenderer renderer = new BlockRenderer(mc.level, mesh);
        // Extra states are meshed first at the same position, so a hook that throws on them runs
        // before the grass is meshed.
        for (BlockState state : extra) renderer.renderModel(Cards.card(1), state, AT, AT);
        renderer.renderModel(Cards.card(1), Blocks.SHORT_GRASS.defaultBlockState(), AT, AT);
        // 1256 is 208 + 1040 + 8, the offset SodiumTest reads as AT + 8. The grass quad is the
        // last one meshed, so the vertex four from the end is the first vertex of that quad, its
        // foot.
        return List.of(vanilla.getFloat(1108), vanilla.getFloat(1112), sodium.getFloat(1256),
                mesh.vertices().get(mesh.vertices().size() - 4).color >>> 24);
    }

    @Test
    @Order(1)
    void shaderPackOrDisabledSwitchesOff() throws Exception {
        Minecraft mc = Cards.start(dir, "{}");
        // Both sources are loaded so the vanilla and the Sodium patches are applied before the
        // first frame.
        Shaders.load("minecraft/shaders/core/terrain.vsh");
        Shaders.load("sodium/shaders/blocks/block_layer_opaque.vsh");
        assertEquals(ON, frame(mc));
        IrisApi.setShaderPackInUse(true);
        assertEquals(OFF, frame(mc));
        // Turning the pack off again restores ON, so the check is made frame by frame and not
        // latched.
        IrisApi.setShaderPackInUse(false);
        assertEquals(ON, frame(mc));
        // A fresh start with enabled false switches everything off with no pack in use.
        mc = Cards.start(dir, "{\"enabled\": false}");
        assertEquals(OFF, frame(mc));
    }

    @Test
    @Order(2)
    void anErrorInAHookTurnsTheModOffForTheSessionLoggedOnce() throws Exception {
        List<String> logged = new ArrayList<>();
        // Collects the formatted message of each event logged through the priverel logger, so the
        // shut-down notice can be counted.
        AbstractAppender appender = new AbstractAppender("errors", null, null, true, Property.EMPTY_ARRAY) {
            public void append(LogEvent event) { logged.add(event.getMessage().getFormattedMessage()); }
        };
        appender.start();
        ((org.apache.logging.log4j.core.Logger) LogManager.getLogger("priverel")).addAppender(appender);
        // A block whose getDescriptionId throws, so a hook that reads it fails while Sodium meshes
        // it.
        BlockState broken = new Block("broken") {
            public String getDescriptionId() { throw new IllegalStateException("broken block"); }
        }.defaultBlockState();

        Minecraft mc = Cards.start(dir, "{}");
        Shaders.load("minecraft/shaders/core/terrain.vsh");
        Shaders.load("sodium/shaders/blocks/block_layer_opaque.vsh");
        frame(mc, broken, broken); // the hook fails twice while Sodium meshes; the mesh is still built
        assertEquals(OFF, frame(mc));
        assertEquals(OFF, frame(Cards.start(dir, "{}"))); // reloading the config does not turn it back on
        // Two failures and several later frames must still log the shut-down notice exactly once.
        assertEquals(1, logged.stream().filter(m -> m.contains("turned itself off")).count());
    }
}
