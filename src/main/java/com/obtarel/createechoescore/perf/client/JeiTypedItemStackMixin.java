/*
 * Makes JEI's TypedItemStack.getIngredient always return a stack from JeiStackCache, creating it
 * uncached and storing it on a miss.
 */
package com.obtarel.createechoescore.perf.client;

import com.obtarel.createechoescore.perf.JeiStackCache;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pseudo lets the mixin load when neither target class exists; the two names cover both package
 * locations, and remap = false skips name remapping.
 */
@Pseudo
@Mixin(targets = {"mezz.jei.library.ingredients.itemStacks.TypedItemStack", "mezz.jei.common.ingredients.itemStacks.TypedItemStack"}, remap = false, priority = 900)
public abstract class JeiTypedItemStackMixin {

    @Shadow(remap = false)
    protected abstract ItemStack createItemStackUncached();

    // Always sets a return value, so JEI's own body of getIngredient never runs.
    @Inject(method = "getIngredient", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoesperf$boundedStack(CallbackInfoReturnable<ItemStack> cir) {
        ItemStack stack = JeiStackCache.get(this);
        // A null from the cache counts as a miss; the new stack is stored under this instance, so
        // later calls return the same stack.
        if (stack == null) {
            stack = this.createItemStackUncached();
            JeiStackCache.put(this, stack);
        }
        cir.setReturnValue(stack);
    }
}
