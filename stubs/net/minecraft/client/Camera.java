// Stand-in for Minecraft's Camera: only what elsatec_core calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The host places the camera each frame; once placed it counts as initialized.
 */
public class Camera {
    private boolean initialized;
    private Vec3 position = Vec3.ZERO;
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Quaternionf rotation = new Quaternionf();

    public void setPosition(Vec3 position) {
        this.position = position;
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Vector3f getLookVector() {
        return forwards;
    }

    public Vector3f getUpVector() {
        return up;
    }

    public Quaternionf rotation() {
        return rotation;
    }
}
