/*
 * Adds a check at the start of mayPickup on every Slot, asking the sawmill stage compat whether
 * the slot's current item must stay put; if it must, pickup is refused by returning false.
 */
package com.obtarel.createechoescore.mixin;

import com.obtarel.createechoescore.compat.CreateEchoesSawmillStageCompat;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Slot.class, remap = false)
public abstract class SlotSawmillMayPickupMixin {
    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true, remap = false)
    private void createEchoes$blockLockedSawmillResult(Player player, CallbackInfoReturnable<Boolean> cir) {
        Slot slot = (Slot) (Object) this;
        ItemStack stack = slot.getItem();
        if (CreateEchoesSawmillStageCompat.shouldBlockResultPickup(slot, player, stack)) {
            // When the check passes, nothing is set and the original mayPickup result stands.
            cir.setReturnValue(false);
        }
    }
}
