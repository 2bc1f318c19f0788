/*
 * Stand-in for Minecraft's game window: a hidden GLFW window whose OpenGL context is made current,
 * so the GL calls of the game and its mods go to a real driver (Mesa under Xvfb on a headless
 * machine).
 */
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public final class Window {
    private static long handle;

    private Window() {}

    /** Opens the hidden window once and makes its 3.3 core context current on this thread. */
    public static synchronized void open() {
        if (handle != 0) {
            return;
        }
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start (is there a display?)");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        handle = GLFW.glfwCreateWindow(64, 64, "Minecraft", 0, 0);
        if (handle == 0) {
            throw new IllegalStateException("GLFW could not open a window");
        }
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
    }
}
