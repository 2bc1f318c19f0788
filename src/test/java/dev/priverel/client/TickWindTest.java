/*
 * Sets a player moving over an 8 by 8 field, with grass in the first four columns and wheat in the
 * rest, and runs twenty ticks. The main test checks that every sound played is a priverel grass or
 * crop rustle declared with its files, and that Trample recorded new presses. It also checks that
 * the weather value eased towards full rain and thunder, and that turning immersive off clears
 * blades with a single full rebuild. The second test shows that presses are still recorded when
 * rustling is off or its volume is 0.
 */
package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: each Minecraft tick eases the wind, rustles entities moving through plants and records their presses. */
class TickWindTest {
    @TempDir
    Path dir;

    /** Starts the mod and walks a player across a field of grass then wheat. */
    private static Minecraft field(Path dir, String json) throws Exception {
        Minecraft mc = Cards.start(dir, json);
        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 8; z++) {
                mc.level.setBlock(new BlockPos(x, 1, z), (x < 4 ? Blocks.SHORT_GRASS : Blocks.WHEAT).defaultBlockState());
            }
        }
        mc.player = new LocalPlayer();
        mc.player.setPos(0.5, 1, 0.5);
        // At 0.2 blocks per tick in x, twenty ticks of this motion would take the player from x =
        // 0.5 to 4.5, past the wheat edge at x = 4.
        mc.player.setDeltaMovement(0.2, 0, 0.1);
        mc.level.addEntity(mc.player);
        mc.levelRenderer = new LevelRenderer(new BlockStateModelSet());
        return mc;
    }

    @Test
    void tickRustlesPressesAndEasesWind() throws Exception {
        Minecraft mc = field(dir, "{}");
        mc.level.setRainLevel(1);
        mc.level.setThunderLevel(1);
        // Sampled before the ticks, so the easing below is checked from this starting value.
        float from = WindState.weather();
        long presses = Trample.pressed();
        for (int i = 0; i < 20; i++) mc.runTick(true);

        List<ClientLevel.PlayedSound> played = mc.level.played();
        assertTrue(played.size() >= 2, "rustles " + played.size());
        for (ClientLevel.PlayedSound s : played) {
            assertEquals("priverel", s.id().getNamespace());
            assertTrue(Set.of("rustle.grass", "rustle.crops").contains(s.id().getPath()), s.id().toString());
            assertTrue(s.playable(), s.id() + " declared in sounds.json with its files");
        }
        assertTrue(Trample.pressed() > presses && Trample.live() > 0);
        // Eased towards full rain and thunder (2.6) with a 4 s time constant, 20 ticks of 0.05 s.
        assertEquals(2.6F - (2.6F - from) * (float) Math.exp(-0.25), WindState.weather(), 1e-4);

        // Counted before the change, so exactly one further full rebuild can be asserted.
        int rebuilds = mc.levelExtractor.allChangedCalls();
        assertTrue(Foliage.blades());
        PriverelClient.config().setImmersive(false);
        // After two ticks the blades are off, and the rebuild has been requested only once.
        mc.runTick(true);
        mc.runTick(true);
        assertFalse(Foliage.blades());
        assertEquals(rebuilds + 1, mc.levelExtractor.allChangedCalls());
    }

    @Test
    void rustleOffOrSilentPlaysNothing() throws Exception {
        // Each config silences rustling in its own way, and neither may stop the presses.
        for (String json : new String[] {"{\"rustle\": false}", "{\"rustleVolume\": 0}"}) {
            Minecraft mc = field(dir, json);
            long presses = Trample.pressed();
            for (int i = 0; i < 20; i++) mc.runTick(true);
            assertEquals(List.of(), mc.level.played(), json);
            assertTrue(Trample.pressed() > presses, json);
        }
    }
}
