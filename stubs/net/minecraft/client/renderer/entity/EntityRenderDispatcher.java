// Stand-in for Minecraft's EntityRenderDispatcher: only what elsatec_core calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

/**
 * Renders entities as seen from the game's camera.
 */
public class EntityRenderDispatcher {
    private final Camera camera;

    public EntityRenderDispatcher(Camera camera) {
        this.camera = camera;
    }

    public Quaternionf cameraOrientation() {
        return camera.rotation();
    }

    public double distanceToSqr(Entity entity) {
        return camera.getPosition().distanceToSqr(entity.position());
    }
}
