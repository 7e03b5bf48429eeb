package com.obtarel.createechoescore.punchy.mixin;

import com.obtarel.createechoescore.punchy.PikeGrip;
import com.obtarel.createechoescore.punchy.PikeProfilePolicy;
import com.obtarel.createechoescore.punchy.PikeThrust;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import punchy.client.animation.data.AnimationClip;
import punchy.client.render.ToolTuning;
import punchy.client.renderer.layer.ArmToolTuning;

/**
 * Replaces Punchy's spear attack clip with the pike thrust in first person, for pike items that
 * have no tuned profile and no authored attack of their own, as long as {@link PikeGrip} knows a
 * grip for the held model.
 */
@Mixin(targets = "punchy.client.state.SpearStateMachine", remap = false)
@Pseudo
public abstract class PikeAttackMixin {
    /**
     * Every early return leaves Punchy's own spear clip in place. Only a successful grip lookup
     * replaces it.
     */
    @Inject(method = "resolveSpearAttackClip", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$pikeAttack(Minecraft client, InteractionHand hand,
            CallbackInfoReturnable<AnimationClip> cir) {
        // Only first person gets the thrust. A missing client, player or hand also leaves the clip
        // alone.
        if (client == null || client.player == null || hand == null
                || !client.options.getCameraType().isFirstPerson()) {
            return;
        }
        ItemStack stack = client.player.getItemInHand(hand);
        // An item-wide tuned profile or an authored attack takes precedence over the pike thrust.
        if (stack.isEmpty() || !PikeGrip.matchesId(BuiltInRegistries.ITEM.getKey(stack.getItem()))
                || ToolTuning.hasSpecificProfile(stack) || PikeProfilePolicy.hasAuthoredAttack(stack)) {
            return;
        }
        // The item is in the left hand when exactly one of "left-handed" and "off hand" holds.
        boolean left = (client.player.getMainArm() == HumanoidArm.LEFT) != (hand == InteractionHand.OFF_HAND);
        // The arm-specific profile can be checked only after the holding side is known.
        if (ArmToolTuning.hasSpecificProfile(stack, left)) {
            return;
        }
        BakedModel model = client.getItemRenderer().getModel(stack, client.player.level(),
                client.player, 0);
        // The grip is matched against the third-person hand transform of the holding side.
        ItemDisplayContext context = left
                ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        // This is a throwaway pose stack. Only the boolean returned by the grip lookup is used
        // here.
        PoseStack pose = new PoseStack();
        if (PikeGrip.applyIfKnown(model, context, left, pose)) {
            cir.setReturnValue(PikeThrust.clip());
        }
    }
}
