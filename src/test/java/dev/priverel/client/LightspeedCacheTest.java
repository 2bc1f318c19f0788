/*
 * Checks that ShaderSourceIdentity.rawDigest gives the source's plain SHA-256 hex followed by
 * "-priverel-" and a 16-digit hex fingerprint. A program snapshot stored under the unsalted key
 * does not restore and leads to no raw upload. One stored under the salted key restores, and
 * binding the program then counts one upload.
 */
package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ccr4ft3r.lightspeed.client.cache.assets.ShaderProgramSnapshot;
import com.ccr4ft3r.lightspeed.client.cache.assets.ShaderSourceIdentity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.Window;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL20;

/** Job 12: LightSpeedRe's shader keys carry Priverel's code fingerprint, and restoring saved shaders turns raw uploads on. */
class LightspeedCacheTest {
    @TempDir
    Path dir;

    @Test
    void keysAreSaltedAndRestoredShadersGetRawUploads() throws Exception {
        Minecraft mc = Cards.start(dir, "{}");
        String source = Shaders.asset("sodium/shaders/blocks/block_layer_plain.vsh");
        // The unsalted key is the lowercase hex SHA-256 of the source's UTF-8 bytes.
        String unsalted = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                .digest(source.getBytes(StandardCharsets.UTF_8)));
        String key = ShaderSourceIdentity.rawDigest(source);
        assertEquals(unsalted + "-priverel-" + LightspeedCache.fingerprint(), key);
        assertTrue(key.matches(".*-priverel-[0-9a-f]{16}"));

        // A restored program never passes glShaderSource: it is built here straight in GL.
        Window.open();
        int shader = GL20.glCreateShader(GL20.GL_VERTEX_SHADER);
        // ShaderPatches.RAW is written straight into the source, and the shader reads
        // PriverelInfo.
        GL20.glShaderSource(shader, "#version 330 core\n" + ShaderPatches.RAW + "void main() {\n    gl_Position = PriverelInfo;\n}\n");
        GL20.glCompileShader(shader);
        int program = Shaders.link(shader);
        mc.runTick(true);

        // Restoring with the salted key misses the unsalted entry, and binding the program counts
        // no upload.
        ShaderProgramSnapshot.store(unsalted, new byte[] {1}); // saved before Priverel's code was in the key
        assertFalse(ShaderProgramSnapshot.restoreByKey(key));
        GlStateManager._glUseProgram(program);
        assertEquals(0, RawUniforms.uploads());

        // Once a snapshot sits under the salted key, it restores, and the next bind counts exactly
        // one upload.
        ShaderProgramSnapshot.store(key, new byte[] {1});
        assertTrue(ShaderProgramSnapshot.restoreByKey(key));
        GlStateManager._glUseProgram(program);
        assertEquals(1, RawUniforms.uploads());
    }
}
