// Stand-in for Minecraft's LookControl: only what elsatec_core calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

/**
 * Turning the head is an animation only.
 */
public class LookControl {
    public void setLookAt(Entity entity, float yMax, float xMax) {
    }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
    }
}
