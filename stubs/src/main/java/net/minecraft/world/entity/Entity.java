/*
 * Stand-in for Minecraft's Entity: a position with last tick's position (xo, yo, zo), a box of
 * width by height standing on its feet, a yaw, a delta movement that each tick adds, and a tick count.
 */
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();

    public double x, y, z;
    public double xo, yo, zo;
    public int tickCount;
    private final int id = IDS.incrementAndGet();
    private final float width, height;
    private float yRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private Entity vehicle;

    public Entity(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public int getId() { return id; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    /** Moves the entity; last tick's position (xo, yo, zo) is left as it was. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getBbWidth() { return width; }

    public float getBbHeight() { return height; }

    public AABB getBoundingBox() {
        double r = width / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + height, z + r);
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public boolean isPassenger() { return vehicle != null; }

    public Entity getVehicle() { return vehicle; }

    public void startRiding(Entity vehicle) { this.vehicle = vehicle; }

    public void stopRiding() { vehicle = null; }

    /** Called by the level's tick, before tick(): this position becomes last tick's. */
    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
    }

    /** One game tick: the entity moves by its delta movement. */
    public void tick() {
        setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
    }
}
