/*
 * Recognises a fixed set of pike items by id and corrects their third-person pose. At class load
 * it builds two matrices per hand. ORIGINAL is the pose the known pike transform produces.
 * CORRECTION turns that pose into one whose shaft point sits on a reference grip point. Index 0 is
 * the right hand and 1 the left. applyIfKnown checks a model's own third-person transforms against
 * ORIGINAL once, caches the result per hand, and multiplies the correction onto the caller's pose
 * only for a hand that matched.
 */
package com.obtarel.createechoescore.punchy;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Third-person grip correction for Armageddon's pikes.
 *
 * <p>When a baked model's third-person transforms match the known pike transform,
 * one precomputed local remap moves the pike onto the reference grip. The match
 * is checked once per baked model and cached.
 */
public final class PikeGrip {

    private static final Set<String> IDS = Set.of(
            "primitive_pike", "stone_pike", "iron_pike", "golden_pike",
            "gilded_pike", "emerald_pike", "diamond_pike");

    /**
     * Must stay declared before CORRECTION, because correction() reads this array during static
     * initialization; swapping them would make that read fail.
     */
    private static final Matrix4f[] ORIGINAL = {
            original(false), original(true)
    };
    private static final Matrix4f[] CORRECTION = {
            correction(false), correction(true)
    };
    /**
     * Per-model match flags, one per hand; weak keys mean the cache alone does not keep a
     * discarded model reachable.
     */
    private static final WeakHashMap<BakedModel, boolean[]> MATCHES = new WeakHashMap<>();

    private PikeGrip() {
    }

    /**
     * Both the namespace and one of the listed paths must match; a null id throws.
     */
    public static boolean matchesId(ResourceLocation id) {
        return id.getNamespace().equals("armageddon_mod") && IDS.contains(id.getPath());
    }

    private static Matrix4f original(boolean left) {
        PoseStack pose = new PoseStack();
        new ItemTransform(new Vector3f(0, -90, 55), new Vector3f(0, 0.640625F, 0), new Vector3f(1.5F, 1.5F, 0.85F))
                .apply(left, pose);
        return new Matrix4f(pose.last().pose());
    }

    private static Matrix4f correction(boolean left) {
        PoseStack wanted = new PoseStack();
        new ItemTransform(
                new Vector3f(0, left ? -90 : 90, left ? 45 : -45),
                new Vector3f(), new Vector3f(1.5F, 1.5F, 0.85F)).apply(left, wanted);
        // A point on the pike's shaft, taken through the desired rotation and scale, which carry
        // no translation.
        Vector3f shaft = new Vector3f(-5F / 23F, -5F / 23F, 0);
        Vector3f point = wanted.last().pose().transformPosition(shaft);

        PoseStack reference = new PoseStack();
        new ItemTransform(
                new Vector3f(0, left ? 90 : -90, left ? -55 : 55),
                new Vector3f(0, 0.25F, 0.03125F), new Vector3f(0.85F)).apply(left, reference);
        // The matching point under the reference grip; translating by target minus point makes the
        // desired pose carry the shaft point exactly onto it.
        Vector3f target = reference.last().pose()
                .transformPosition(new Vector3f(-7F / 32F, -7F / 32F, 0));
        Matrix4f desired = new Matrix4f().translation(target.sub(point)).mul(wanted.last().pose());
        // Right-multiplying by ORIGINAL's inverse means that when the model's own transform, equal
        // to ORIGINAL, is applied after this matrix, the product is the desired pose.
        return desired.mul(new Matrix4f(ORIGINAL[left ? 1 : 0]).invert());
    }

    public static boolean applyIfKnown(
            BakedModel model, ItemDisplayContext context, boolean left, PoseStack pose) {
        if (model.isCustomRenderer()
                || context != (left
                ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)) {
            return false;
        }
        // The first time a model is seen, both hands are probed and stored together, so later
        // calls for either hand need only a map lookup.
        boolean[] valid = MATCHES.get(model);
        if (valid == null) {
            valid = new boolean[2];
            for (int side = 0; side < 2; side++) {
                PoseStack probe = new PoseStack();
                model.applyTransform(side == 0
                        ? ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                        : ItemDisplayContext.THIRD_PERSON_LEFT_HAND, probe, side == 1);
                // Element-wise comparison with a 1e-5 tolerance; any model whose transform differs
                // leaves that hand uncorrected.
                valid[side] = probe.last().pose().equals(ORIGINAL[side], 1.0e-5F);
            }
            MATCHES.put(model, valid);
        }
        if (!valid[left ? 1 : 0]) {
            return false;
        }
        // Mutates the caller's pose in place; PunchyGripCompat wraps this call in pushPose and
        // popPose.
        pose.mulPose(CORRECTION[left ? 1 : 0]);
        return true;
    }
}
