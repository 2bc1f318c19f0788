package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.Window;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.lwjgl.opengl.GL20;

/** Shared set-up of the shader tests: stand-in sources handed to a real GL context as the host does. */
final class Shaders {
    private Shaders() {}

    static String asset(String path) throws Exception {
        try (InputStream in = Shaders.class.getResourceAsStream("/assets/" + path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Hands the stand-in source at path under assets/ to GL, as the host loads it. */
    static int load(String path) throws Exception {
        return compile(path, asset(path));
    }

    /** Hands the source to GL through the host's GlStateManager and compiles it; it must compile. */
    static int compile(String name, String source) {
        Window.open();
        int shader = GL20.glCreateShader(name.endsWith(".fsh") ? GL20.GL_FRAGMENT_SHADER : GL20.GL_VERTEX_SHADER);
        GlStateManager.glShaderSource(shader, List.of(source));
        GL20.glCompileShader(shader);
        assertEquals(GL20.GL_TRUE, GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS), () -> name + ": "
                + GL20.glGetShaderInfoLog(shader) + GlStateManager.lastShaderSource);
        return shader;
    }

    static int link(int... shaders) {
        int program = GL20.glCreateProgram();
        for (int shader : shaders) GL20.glAttachShader(program, shader);
        GL20.glLinkProgram(program);
        assertEquals(GL20.GL_TRUE, GL20.glGetProgrami(program, GL20.GL_LINK_STATUS), () -> GL20.glGetProgramInfoLog(program));
        return program;
    }
}
