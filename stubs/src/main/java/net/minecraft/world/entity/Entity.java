// Stand-in for Minecraft 26.x: an entity: its world, id, position and rotation, in a flat world with no blocks.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private int id;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private float yHeadRot;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** A player-sized box, 0.6 wide and 1.8 high, standing on the position. */
    public AABB getBoundingBox() {
        return new AABB(position.x - 0.3, position.y, position.z - 0.3, position.x + 0.3, position.y + 1.8, position.z + 0.3);
    }

    /** Nothing in the console world hurts or removes an entity. */
    public boolean isAlive() {
        return true;
    }

    public float distanceTo(Entity other) {
        double dx = position.x - other.position.x;
        double dy = position.y - other.position.y;
        double dz = position.z - other.position.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public Vec3 getEyePosition() {
        return position.add(0, 1.62, 0);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    /** The world is flat and nothing jumps, so every entity stands on the ground. */
    public boolean onGround() {
        return true;
    }

    public Vec3 getDeltaMovement() {
        return Vec3.ZERO;
    }
}
