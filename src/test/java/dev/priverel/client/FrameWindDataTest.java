package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: each frame the host updates GlobalSettingsUniform; its buffer holds the 832-byte wind block behind the vanilla one. */
class FrameWindDataTest {
    /** Where the wind block starts: the 56-byte vanilla block rounded to 64, then 65 padding slots. */
    private static final int AT = 64 + 1040;

    @TempDir
    Path dir;

    private static float f(ByteBuffer b, int i) {
        return b.getFloat(AT + 4 * i);
    }

    @Test
    void frameWritesWindBlockOnceTheGlobalsArePatched() throws Exception {
        Minecraft mc = Cards.start(dir, "{\"strength\": 2.0, \"gusts\": 0.8}");
        ByteBuffer b = mc.gameRenderer.globalSettingsUniform().buffer().data();
        assertEquals(AT + 832, b.capacity());
        for (int i = 0; i < 208; i++) assertEquals(0F, f(b, i)); // nothing sent before the globals include is widened

        Shaders.load("minecraft/shaders/core/terrain.vsh");
        LocalPlayer player = new LocalPlayer();
        player.setPos(2500.5, 64, 5.5);
        mc.level.setBlock(new BlockPos(2500, 64, 5), Blocks.SHORT_GRASS.defaultBlockState());
        mc.level.addEntity(player);
        mc.player = player;
        mc.gameRenderer.mainCamera().setPosition(new Vec3(2500.25, 70.5, -10.75));
        mc.runTick(true);
        float time = f(b, 0);
        Thread.sleep(100); // lets the press rise above the cut-off
        mc.runTick(false);

        assertEquals(2500, b.getInt(0)); // the vanilla block is left as the host wrote it
        assertTrue(f(b, 0) > time && f(b, 0) < 60);
        // strength, live marker, configured strength; camera x re-based to the 2048 origin
        assertEquals(List.of(2F, 4321.5F, 2F, 452.25F, 70.5F, -10.75F, 0F), List.of(f(b, 1), f(b, 2), f(b, 3),
                f(b, 4), f(b, 5), f(b, 6), f(b, 7)));
        assertEquals(1, Math.hypot(f(b, 8), f(b, 9)), 1e-6); // wind direction
        assertTrue(f(b, 10) >= .25F && f(b, 10) <= 1); // gust
        // gusts setting, immersive, one press, waves for strength 2 and height 1
        assertEquals(List.of(.8F, 1F, 1F), List.of(f(b, 11), f(b, 12), f(b, 13)));
        assertEquals(.26 * Math.pow(2, .6), f(b, 14), 1e-6);
        assertEquals(List.of(452.5F, 64F, 5.5F, 0F), List.of(f(b, 16), f(b, 17), f(b, 18), f(b, 20)));
        assertTrue(f(b, 19) > 0); // packed radius, angle and amount
    }
}
