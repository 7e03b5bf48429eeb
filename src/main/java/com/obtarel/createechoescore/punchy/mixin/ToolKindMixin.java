/*
 * Post-processes Punchy's per-stack tool kind after Punchy has computed it, using ToolFamilies'
 * verdict for the item. Any tuning override for the stack is left entirely to Punchy.
 */
package com.obtarel.createechoescore.punchy.mixin;

import com.obtarel.createechoescore.punchy.ToolFamilies;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import punchy.client.render.ToolTuning;
import punchy.client.renderer.layer.VanillaFirstPersonItemLayer;

/**
 * Applies {@link ToolFamilies}' classification to Punchy's tool kind resolution when no tuning
 * override exists: a SPEAR verdict always wins, any other verdict only replaces an INGREDIENT
 * result.
 */
@Mixin(targets = "punchy.client.render.ToolKindResolver", remap = false)
@Pseudo
public abstract class ToolKindMixin {
    /**
     * Runs at RETURN so cir holds Punchy's resolved kind. The base argument is not read here.
     */
    @Inject(method = "resolveItemKind(Lnet/minecraft/world/item/ItemStack;Lpunchy/client/renderer/layer/VanillaFirstPersonItemLayer$ToolKind;)Lpunchy/client/renderer/layer/VanillaFirstPersonItemLayer$ToolKind;",
            at = @At("RETURN"), cancellable = true, remap = false)
    private static void echoes$stack(ItemStack stack, VanillaFirstPersonItemLayer.ToolKind base,
            CallbackInfoReturnable<VanillaFirstPersonItemLayer.ToolKind> cir) {
        // An override of any kind, SPEAR included, means Punchy's result stands untouched.
        if (stack == null || stack.isEmpty() || ToolTuning.resolveOverriddenKind(stack) != null) {
            return;
        }
        // classify may give null for an item in no family, and then nothing changes.
        VanillaFirstPersonItemLayer.ToolKind verdict = ToolFamilies.classify(stack.getItem());
        // For example, a SPEAR verdict turns an INGREDIENT or any other result into SPEAR. A
        // non-null non-SPEAR verdict replaces only INGREDIENT, so it cannot override a kind Punchy
        // already chose, such as SPEAR.
        if (verdict == VanillaFirstPersonItemLayer.ToolKind.SPEAR
                || (verdict != null && cir.getReturnValue() == VanillaFirstPersonItemLayer.ToolKind.INGREDIENT)) {
            cir.setReturnValue(verdict);
        }
    }

    private static void echoes$item(Item item, VanillaFirstPersonItemLayer.ToolKind base,
            CallbackInfoReturnable<VanillaFirstPersonItemLayer.ToolKind> cir) {
        if (item == null
                || ToolTuning.resolveSpecificKind(BuiltInRegistries.ITEM.getKey(item)) != null) {
            return;
        }
        VanillaFirstPersonItemLayer.ToolKind verdict = ToolFamilies.classify(item);
        if (verdict == VanillaFirstPersonItemLayer.ToolKind.SPEAR
                || (verdict != null && cir.getReturnValue() == VanillaFirstPersonItemLayer.ToolKind.INGREDIENT)) {
            cir.setReturnValue(verdict);
        }
    }
}
