/* Stand-in for Minecraft's GlStateManager: thin static wrappers over GL calls (needs a GL context). */
package com.mojang.blaze3d.platform;

import java.util.List;

import org.lwjgl.opengl.GL20;

public final class GlStateManager {
    /** The source last handed to GL, kept so a host can read it. */
    public static String lastShaderSource;

    private GlStateManager() {}

    public static void glShaderSource(int shader, List<String> source) {
        lastShaderSource = String.join("", source);
        String gl = lastShaderSource;
        if (gl.contains("gl_VertexIndex")) {
            // The game's Vulkan-style sources name the vertex index as Vulkan does; desktop GL calls it gl_VertexID.
            int line = gl.indexOf('\n') + 1;
            gl = gl.substring(0, line) + "#define gl_VertexIndex gl_VertexID\n" + gl.substring(line);
        }
        GL20.glShaderSource(shader, gl);
    }

    public static void _glUseProgram(int program) {
        GL20.glUseProgram(program);
    }
}
