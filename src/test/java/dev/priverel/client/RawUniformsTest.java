/*
 * Checks that the per-frame raw uniform upload reaches GL programs bound in three ways: through
 * the host's GlStateManager._glUseProgram, through Sodium's GlProgram.bind and through the older
 * package's GlProgram.bind. It also checks that the upload happens only for programs with their
 * own PriverelInfo uniform. RawUniforms.uploads is a running counter, so each test samples it
 * first and asserts only the difference. The values GL holds are compared float by float with
 * WindFrame.bytes.
 */
package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.FloatBuffer;
import java.nio.file.Path;
import java.util.List;

import net.caffeinemc.mods.sodium.client.gl.shader.GlProgram;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL20;

/** Job 9: programs the host uses or Sodium binds get the frame's raw uniforms once a frame, if they declare PriverelInfo. */
class RawUniformsTest {
    @TempDir
    Path dir;

    /** The stand-in Sodium shader with plain uniforms, patched as the host loads it. */
    private static int plainShader() throws Exception {
        String name = "sodium/shaders/blocks/block_layer_plain.vsh";
        return Shaders.compile(name, Shaders.asset(name));
    }

    @Test
    void eachHookUploadsTheFrame() throws Exception {
        Minecraft mc = Cards.start(dir, "{}");
        // One compiled shader is linked into three separate programs, so each bind path works on
        // its own program handle.
        int shader = plainShader();
        int used = Shaders.link(shader);
        GlProgram sodium = new GlProgram(Shaders.link(shader));
        var legacy = new me.jellysquid.mods.sodium.client.gl.shader.GlProgram(Shaders.link(shader));
        mc.gameRenderer.mainCamera().setPosition(new Vec3(3.25, 70.5, -2.75));
        mc.runTick(true);
        // The tick runs first, so the frame with this camera position exists before any bind, and
        // the counter is sampled after it so that only the three binds below are counted.
        long before = RawUniforms.uploads();
        GlStateManager._glUseProgram(used);
        sodium.bind();
        legacy.bind();
        assertEquals(before + 3, RawUniforms.uploads());
        FloatBuffer frame = WindFrame.bytes().asFloatBuffer();
        // Floats 4 and 5 open the second vec4, so they must equal the x and y of the camera
        // position set above.
        assertEquals(List.of(4321.5F, 3.25F, 70.5F), List.of(frame.get(2), frame.get(4), frame.get(5))); // live, this camera
        List<String> names = List.of("PriverelInfo", "PriverelCamera", "PriverelWind", "PriverelMore", "PriverelPress");
        for (int program : new int[] {used, sodium.handle(), legacy.handle()}) {
            for (int i = 0; i < names.size(); i++) {
                float[] want = new float[4], got = new float[4];
                // A location of -1 means the program lacks that uniform, and the assert then fails
                // with its name.
                int at = GL20.glGetUniformLocation(program, names.get(i));
                assertTrue(at >= 0, names.get(i));
                GL20.glGetUniformfv(program, at, got);
                // Uniform i is the i-th vec4 of the frame; PriverelPress, at i = 4, is floats 16
                // to 19.
                frame.get(4 * i, want);
                assertArrayEquals(want, got, names.get(i));
            }
        }
    }

    @Test
    void onlyProgramsDeclaringPriverelInfoGetOneUploadAFrame() throws Exception {
        Minecraft mc = Cards.start(dir, "{}");
        int raw = Shaders.link(plainShader());
        int vanilla = Shaders.link(Shaders.compile("terrain.vsh", Shaders.asset("minecraft/shaders/core/terrain.vsh")),
                Shaders.compile("terrain.fsh", Shaders.asset("minecraft/shaders/core/terrain.fsh")));
        long before = RawUniforms.uploads();
        // Two frames of two bind rounds each bind every program four times, but the raw program
        // counts once per frame and the vanilla one never, so the total rises by exactly 2.
        for (int frame = 0; frame < 2; frame++) {
            mc.runTick(true);
            for (int bind = 0; bind < 2; bind++) {
                GlStateManager._glUseProgram(raw);
                GlStateManager._glUseProgram(vanilla); // its Priverel fields sit in the globals block
            }
        }
        assertEquals(before + 2, RawUniforms.uploads());
    }
}
