/* Stand-in for Minecraft's Camera: where the scene is drawn from. */
package net.minecraft.client.renderer;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);

    public Vec3 position() { return position; }

    public void setPosition(Vec3 position) { this.position = position; }
}
