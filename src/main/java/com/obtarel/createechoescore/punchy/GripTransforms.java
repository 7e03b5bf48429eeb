package com.obtarel.createechoescore.punchy;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.block.model.ItemTransform;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The vertical grip fix. In third person a generated item is held flat; this turns
 * it upright while keeping all of vanilla's hand math.
 */
public final class GripTransforms {

    private static final ItemTransform GENERATED = new ItemTransform(
            new Vector3f(), new Vector3f(0, 3 / 16F, 1 / 16F), new Vector3f(0.55F));

    /**
     * Built once per hand; the boolean passed to apply mirrors the transform for the left hand.
     */
    private static final Matrix4f RIGHT = correction(false);
    private static final Matrix4f LEFT = correction(true);

    private GripTransforms() {
    }

    /** True when the slot equals the generated thirdperson transform within a small tolerance. */
    public static boolean isGenerated(ItemTransform t) {
        return t != null
                && near(t.rotation, GENERATED.rotation)
                && near(t.translation, GENERATED.translation)
                && near(t.scale, GENERATED.scale)
                && t.rightRotation.lengthSquared() < 1.0e-10F;
    }

    private static boolean near(Vector3f a, Vector3f b) {
        return a != null && a.equals(b, 1.0e-5F);
    }

    private static Matrix4f correction(boolean left) {
        PoseStack wanted = new PoseStack();
        new ItemTransform(new Vector3f(0, left ? 90 : -90, left ? -55 : 55),
                new Vector3f(0, 0.25F, 0.03125F), new Vector3f(0.85F))
                .apply(left, wanted);
        PoseStack old = new PoseStack();
        GENERATED.apply(left, old);
        // The correction is wanted × old⁻¹, so correction × old = wanted. It only gives the
        // upright grip when the GENERATED transform is applied after it.
        return new Matrix4f(wanted.last().pose()).mul(new Matrix4f(old.last().pose()).invert());
    }

    /**
     * Post the correction onto pose state already positioned by the item's
     * transform.
     */
    public static void apply(PoseStack pose, boolean left) {
        // The pose must not yet include the item transform, because the item transform has to
        // follow the correction.
        pose.mulPose(left ? LEFT : RIGHT);
    }
}
