/*
 * Fills a row with sixty mobs standing on grass, adds the player among them, and runs two ticks
 * with a pause in between. It then checks the press pool Trample keeps against what WindFrame
 * sends. The frame carries at most 48 presses, the ones nearest the camera. A level change empties
 * the pool at once but triggers its single full rebuild only on the fortieth tick after it.
 */
package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: Trample's press pool, as the tick fills it and the frame sends it, and its reset on a level change. */
class TrampleTest {
    @TempDir
    Path dir;

    /** Sixty mobs standing in a row of grass one block apart, the player among them, the camera at x = 0. */
    private static Minecraft crowd(Path dir) throws Exception {
        Minecraft mc = Cards.start(dir, "{}");
        for (int x = 0; x < 60; x++) {
            mc.level.setBlock(new BlockPos(x, 1, 0), Blocks.SHORT_GRASS.defaultBlockState());
            LivingEntity mob = new LivingEntity(0.6F, 0.9F);
            mob.setPos(x + 0.5, 1, 0.5);
            mc.level.addEntity(mob);
        }
        mc.player = new LocalPlayer();
        mc.player.setPos(30.5, 1, 0.5);
        mc.level.addEntity(mc.player);
        mc.levelRenderer = new LevelRenderer(new BlockStateModelSet());
        mc.gameRenderer.mainCamera().setPosition(new Vec3(0, 1, 0));
        mc.runTick(true);
        Thread.sleep(60); // lets the new presses sink past the send threshold
        mc.runTick(true);
        return mc;
    }

    @Test
    void sendsTheNearestFortyEightOfMorePresses() throws Exception {
        crowd(dir);
        assertEquals(60, Trample.live());
        assertEquals(48, WindFrame.presses());
        ByteBuffer frame = WindFrame.bytes();
        List<Float> xs = new ArrayList<>(), nearest = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            // Presses start at float 16, after the four vec4 uniforms ahead of PriverelPress, and
            // take four floats each with x first; press 2 is read at byte (16 + 8) × 4 = 96.
            xs.add(frame.getFloat((16 + i * 4) * 4));
            // With the camera at x = 0, the 48 nearest mobs are those at x = 0.5 up to 47.5,
            // nearest first.
            nearest.add(i + 0.5F);
        }
        assertEquals(nearest, xs);
    }

    @Test
    void levelChangeDropsPressesAndRebuildsFortyTicksLater() throws Exception {
        Minecraft mc = crowd(dir);
        // The player is moved into a new, empty level, which is the level change.
        mc.level = new ClientLevel();
        mc.level.addEntity(mc.player);
        int rebuilds = mc.levelExtractor.allChangedCalls();
        // The very first tick after the change leaves no presses, neither live nor sent.
        mc.runTick(true);
        assertEquals(0, Trample.live());
        assertEquals(0, WindFrame.presses());
        // With the tick above, this makes 39 ticks without a rebuild; the fortieth tick, below,
        // must request exactly one.
        for (int i = 1; i < 39; i++) mc.runTick(true);
        assertEquals(rebuilds, mc.levelExtractor.allChangedCalls());
        mc.runTick(true);
        assertEquals(rebuilds + 1, mc.levelExtractor.allChangedCalls());
    }
}
