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
        GL20.glShaderSource(shader, lastShaderSource);
    }

    public static void _glUseProgram(int program) {
        GL20.glUseProgram(program);
    }
}
