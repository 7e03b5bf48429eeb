/*
 * Lets a compat check stop a player from taking the item in the sawmill menu's result slot;
 * cancelling at the head of onTake skips the whole original take logic.
 */
package com.obtarel.createechoescore.mixin;

import com.obtarel.createechoescore.compat.CreateEchoesSawmillStageCompat;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mehvahdjukaar.sawmill.SawmillMenu$2", remap = false)
public abstract class SawmillResultSlotOnTakeMixin {
    @Inject(method = "onTake", at = @At("HEAD"), cancellable = true, remap = false)
    private void createEchoes$guardSawmillResultTake(Player player, ItemStack stack, CallbackInfo ci) {
        // The double cast compiles because the mixin class is not itself a Slot; at run time, this
        // is the targeted anonymous Slot subclass.
        Slot slot = (Slot) (Object) this;
        if (CreateEchoesSawmillStageCompat.shouldBlockResultPickup(slot, player, stack)) {
            ci.cancel();
        }
    }
}
