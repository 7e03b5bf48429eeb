// Stand-in for Minecraft's ItemTransform: only what elsatec_core calls.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Rotation in degrees (XYZ order), translation and scale; the left hand mirrors X translation
 * and the Y and Z rotations.
 */
public class ItemTransform {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1));
    public final Vector3f rotation;
    public final Vector3f translation;
    public final Vector3f scale;
    public final Vector3f rightRotation = new Vector3f();

    public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.rotation = new Vector3f(rotation);
        this.translation = new Vector3f(translation);
        this.scale = new Vector3f(scale);
    }

    public void apply(boolean leftHand, PoseStack poseStack) {
        float mirror = leftHand ? -1 : 1;
        poseStack.translate(mirror * translation.x(), translation.y(), translation.z());
        poseStack.mulPose(rotation(rotation, mirror));
        poseStack.scale(scale.x(), scale.y(), scale.z());
        poseStack.mulPose(rotation(rightRotation, mirror));
    }

    private static Quaternionf rotation(Vector3f degrees, float mirror) {
        return new Quaternionf().rotationXYZ((float) Math.toRadians(degrees.x()),
                (float) Math.toRadians(mirror * degrees.y()), (float) Math.toRadians(mirror * degrees.z()));
    }
}
