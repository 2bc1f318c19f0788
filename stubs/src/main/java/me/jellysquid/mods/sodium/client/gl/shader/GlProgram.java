/* Stand-in for GlProgram of older Sodium builds (me.jellysquid package): a linked GL program that bind() makes current. */
package me.jellysquid.mods.sodium.client.gl.shader;

import org.lwjgl.opengl.GL20C;

public class GlProgram {
    private final int handle;

    public GlProgram(int handle) {
        this.handle = handle;
    }

    public int handle() {
        return handle;
    }

    public void bind() {
        GL20C.glUseProgram(handle);
    }
}
