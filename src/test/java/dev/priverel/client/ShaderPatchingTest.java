/*
 * Feeds host, Sodium and far-water shader sources through Shaders.compile, which passes them to
 * GlStateManager.glShaderSource. It then classifies the text GL actually received, read back from
 * GlStateManager.lastShaderSource. Further checks confirm that each named patch recorded itself as
 * applied, and that guest fields added to the vanilla Globals block leave PriverelInfo at one
 * fixed offset. Finally, ShaderPatches.patch must change neither a layout it does not recognise
 * nor a source it has already patched.
 */
package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.GlobalSettingsUniform;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL31;

/** Job 6: shader sources the host hands to GlStateManager.glShaderSource are widened, get the wind code, and compile. */
class ShaderPatchingTest {
    private static final String TERRAIN = "minecraft/shaders/core/terrain.vsh";

    @Test
    void hostShadersArePatchedAndCompile() throws Exception {
        // A LinkedHashMap keeps the sources in list order, so its values line up with the expected
        // list.
        Map<String, String> got = new LinkedHashMap<>();
        for (String name : List.of(TERRAIN, "minecraft/shaders/core/terrain.fsh", "minecraft/shaders/core/terrain_faces.vsh",
                "sodium/shaders/blocks/block_layer_opaque.vsh", "sodium/shaders/blocks/block_layer_plain.vsh",
                "sodium/shaders/blocks/block_layer_opaque.fsh", "farwater/shaders/ripples.vsh", "farwater/shaders/wakes.vsh",
                "farwater/shaders/glints.vsh", "farwater/shaders/shore_foam.vsh", "farwater/shaders/water.fsh")) {
            String source = Shaders.asset(name);
            Shaders.compile(name, source);
            String gl = GlStateManager.lastShaderSource;
            // "wind": wind.glsl is in and called from main (move or lift)
            got.put(name, gl.equals(source) ? "as is" : gl.contains(ShaderPatches.code()) && gl.contains("+= priverel_") ? "wind" : "other");
        }
        // Every fragment shader stays as is and every vertex shader gets the wind code.
        assertEquals(List.of("wind", "as is", "wind", "wind", "wind", "as is", "wind", "wind", "wind", "wind", "as is"),
                List.copyOf(got.values()), got::toString);
        for (String patch : List.of(ShaderPatches.VANILLA_GLOBALS, ShaderPatches.VANILLA_TERRAIN, ShaderPatches.SODIUM_GLOBALS,
                ShaderPatches.SODIUM_TERRAIN, ShaderPatches.SODIUM_TERRAIN + "-raw", AtmosphereWater.APPLIED)) {
            assertTrue(ShaderPatches.applied(patch), patch);
        }
        assertEquals(208, ShaderPatches.sodiumPadStart()); // the stand-in block has u_CameraOffset
    }

    @Test
    void guestFieldsKeepPriverelFieldsWhereTheGlobalsUpdateWritesThem() throws Exception {
        String terrain = Shaders.asset(TERRAIN);
        // Takes the Globals declaration up to but not including its closing brace, so each guest's
        // fields can be appended before the block is closed again below.
        String globals = terrain.substring(terrain.indexOf("layout(std140) uniform Globals"), terrain.indexOf("};"));
        for (String guest : List.of("", "    vec4 FirelightInfo;\n    vec4 FirelightSources[64];\n",
                "    vec4 ColoredLightInfo;\n    vec4 ColoredLightBox;\n    vec4 ColoredLightSize;\n")) {
            int program = Shaders.link(Shaders.compile("guest.vsh",
                    "#version 330\n" + globals + guest + "};\nvoid main() {\n    gl_Position = vec4(GameTime);\n}\n"));
            int offset = GL31.glGetActiveUniformsi(program, GL31.glGetUniformIndices(program, "PriverelInfo"), GL31.GL_UNIFORM_OFFSET);
            // Since + binds tighter than &, the expected offset rounds UBO_SIZE up to a multiple
            // of 16 and then adds 1040; a UBO_SIZE of 100 would give 112 + 1040 = 1152. The offset
            // must be the same for all three guests, including the empty one.
            assertEquals((GlobalSettingsUniform.UBO_SIZE + 15 & ~15) + 1040, offset, guest);
        }
        // Each known guest layout records its own named variant of the globals patch.
        assertTrue(ShaderPatches.applied(ShaderPatches.VANILLA_GLOBALS + "-firelight"));
        assertTrue(ShaderPatches.applied(ShaderPatches.VANILLA_GLOBALS + "-coloredlight"));
    }

    @Test
    void unknownGlobalsAndPatchedShadersAreLeftAsTheyAre() throws Exception {
        // Removing one field leaves a Globals block the patcher does not recognise, and patch must
        // then return the text unchanged.
        String unknown = Shaders.asset(TERRAIN).replace("    float GlintAlpha;\n", "");
        assertEquals(unknown, ShaderPatches.patch("vanilla", unknown));
        for (String name : List.of(TERRAIN, "minecraft/shaders/core/terrain_faces.vsh", "sodium/shaders/blocks/block_layer_opaque.vsh",
                "sodium/shaders/blocks/block_layer_plain.vsh", "farwater/shaders/ripples.vsh")) {
            // Patching an already patched source again must give back the same text.
            String once = ShaderPatches.patch("vanilla", Shaders.asset(name));
            assertEquals(once, ShaderPatches.patch("vanilla", once), name);
        }
    }
}
