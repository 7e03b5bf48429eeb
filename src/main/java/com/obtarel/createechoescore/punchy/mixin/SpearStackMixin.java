/*
 * Widens Punchy's isSpearStack check in both classes that declare it: the hook runs after Punchy
 * has answered and can only turn a false answer into true, never the reverse. The decision reads
 * the item's family from ToolFamilies and then defers to Punchy's own ToolTuning, so a stack tuned
 * to something other than a spear keeps Punchy's answer.
 */
package com.obtarel.createechoescore.punchy.mixin;

import com.obtarel.createechoescore.punchy.ToolFamilies;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import punchy.client.render.ToolTuning;
import punchy.client.renderer.layer.VanillaFirstPersonItemLayer;

/**
 * Makes Punchy treat stacks of the spear family as spears, unless the stack has a specific custom
 * animation or a tuning override to a kind other than SPEAR.
 */
@Mixin(targets = {
        "punchy.client.render.PunchyArmRenderer",
        "punchy.client.state.SpearStateMachine"
}, remap = false)
@Pseudo
public abstract class SpearStackMixin {
    // Injecting at RETURN means cir already holds Punchy's verdict, and the full descriptor pins
    // the one-argument ItemStack overload in each target class.
    @Inject(method = "isSpearStack(Lnet/minecraft/world/item/ItemStack;)Z", at = @At("RETURN"), cancellable = true, remap = false)
    private static void echoes$spear(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // A true verdict is kept as is, and null, empty or non-spear-family stacks leave a false
        // verdict unchanged.
        if (cir.getReturnValueZ() || stack == null || stack.isEmpty()
                || !ToolFamilies.isSpear(stack.getItem())) {
            return;
        }
        // A specific custom animation wins over the family, so such a stack stays non-spear.
        if (ToolTuning.getSpecificCustomAnimation(stack) != null) {
            return;
        }
        VanillaFirstPersonItemLayer.ToolKind overridden = ToolTuning.resolveOverriddenKind(stack);
        // Null means no tuning override. For example, an override to SPEAR gives true, while an
        // override to any other kind leaves false.
        if (overridden == null || overridden == VanillaFirstPersonItemLayer.ToolKind.SPEAR) {
            cir.setReturnValue(true);
        }
    }
}
