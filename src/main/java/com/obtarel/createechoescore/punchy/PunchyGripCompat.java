/*
 * Decides, for each third-person held-item render, whether to apply a grip correction. Items that
 * are not candidates go straight to renderer.renderItem. A candidate is a non-empty item outside
 * the minecraft namespace, held in a hand context, that is a pike or a classified tool, has no
 * specific Punchy profile, and, if it is a pike, has no authored attack. Flat generated models get
 * the GripTransforms correction and pikes get PikeGrip's. The pose push and the force flag change
 * are both undone in finally.
 */
package com.obtarel.createechoescore.punchy;

import com.obtarel.createechoescore.punchy.mixin.ForceDisplayAccessor;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import punchy.client.render.PunchyArmRenderer;
import punchy.client.render.ToolTuning;
import punchy.client.renderer.layer.ArmToolTuning;

/**
 * Third-person held-item render that applies the grip corrections.
 *
 * <p>Only non-vanilla tools and pikes without a specific Punchy profile are
 * corrected, and a pike with an authored attack entry is left alone. Punchy's
 * forced vanilla display is switched off while a corrected item renders and
 * restored afterwards.
 */
public final class PunchyGripCompat {

    private PunchyGripCompat() {
    }

    public static void render(
            ItemInHandRenderer renderer, LivingEntity entity, ItemStack stack,
            ItemDisplayContext context, boolean left, PoseStack pose,
            MultiBufferSource buffers, int light) {
        boolean hand = context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        // Computed separately because it both widens the candidate test beyond ToolFamilies and
        // later selects PikeGrip over GripTransforms.
        boolean pike = !stack.isEmpty() && PikeGrip.matchesId(
                BuiltInRegistries.ITEM.getKey(stack.getItem()));
        boolean candidate = hand && !stack.isEmpty()
                && !BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().equals("minecraft")
                && (pike || ToolFamilies.classify(stack.getItem()) != null)
                && !ToolTuning.hasSpecificProfile(stack)
                && !ArmToolTuning.hasSpecificProfile(stack, left)
                && (!pike || !PikeProfilePolicy.hasAuthoredAttack(stack));
        if (!candidate) {
            renderer.renderItem(entity, stack, context, left, pose, buffers, light);
            return;
        }

        BakedModel model = Minecraft.getInstance().getItemRenderer()
                .getModel(stack, entity.level(), entity, 0);
        // Only flat generated models qualify: custom renderers and gui3d models are excluded, and
        // the context's transform must equal the generated default.
        boolean fixGenerated = !model.isCustomRenderer() && !model.isGui3d()
                && GripTransforms.isGenerated(model.getTransforms().getTransform(context));
        // Example: a classified tool that is not a pike and whose model uses its own third-person
        // transform renders unchanged here.
        if (!fixGenerated && !pike) {
            renderer.renderItem(entity, stack, context, left, pose, buffers, light);
            return;
        }

        // Captured before any change, so finally restores exactly the prior value even if
        // renderItem throws.
        boolean force = PunchyArmRenderer.shouldForceVanillaDisplay();
        pose.pushPose();
        try {
            // Pikes ignore fixGenerated and depend only on PikeGrip's model match; when it returns
            // true, PikeGrip has already multiplied its correction onto pose.
            boolean adjusted = pike
                    ? PikeGrip.applyIfKnown(model, context, left, pose)
                    : fixGenerated;
            // A pike whose transforms do not match renders without correction; the return still
            // runs finally, which pops the pose and writes back the captured flag.
            if (!adjusted) {
                renderer.renderItem(entity, stack, context, left, pose, buffers, light);
                return;
            }
            // Forced vanilla display is switched off only for an item that is actually corrected.
            ForceDisplayAccessor.echoes$forceDisplay(false);
            if (!pike) {
                GripTransforms.apply(pose, left);
            }
            renderer.renderItem(entity, stack, context, left, pose, buffers, light);
        } finally {
            pose.popPose();
            ForceDisplayAccessor.echoes$forceDisplay(force);
        }
    }
}
