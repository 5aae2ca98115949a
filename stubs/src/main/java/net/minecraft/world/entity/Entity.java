/* Stand-in for Minecraft 1.21.1's Entity: position and rotation. */
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /**
     * Starts at y 64, not at Minecraft's 0, 0, 0.
     */
    private Vec3 position = new Vec3(0, 64, 0);
    private float yRot, xRot;

    public Vec3 position() {
        return position;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        position = new Vec3(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }
}
