/* Stand-in for Sodium's GlProgram: a linked GL program that bind() makes current. */
package net.caffeinemc.mods.sodium.client.gl.shader;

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
