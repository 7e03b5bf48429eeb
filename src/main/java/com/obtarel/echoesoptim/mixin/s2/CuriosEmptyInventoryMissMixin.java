/*
 * Makes findFirstCurio return an empty Optional without running its search when no slot of any
 * curio stack handler holds an item. The check walks every handler from curioInventory.asMap() and
 * every slot of its stacks, stopping at the first non-empty stack, in which case the original
 * search runs unchanged.
 */
package com.obtarel.echoesoptim.mixin.s2;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.common.capability.CurioInventory;
import top.theillusivec4.curios.common.capability.CurioInventoryCapability;

@Pseudo
@Mixin(value = CurioInventoryCapability.class, remap = false)
public abstract class CuriosEmptyInventoryMissMixin {
    @Shadow
    @Final
    CurioInventory curioInventory;

    // Inventaire de curios entierement vide : aucun resultat possible.
    @Inject(method = "findFirstCurio(Ljava/util/function/Predicate;ZLjava/lang/String;)Ljava/util/Optional;", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$emptyInventory(Predicate<ItemStack> check, boolean includeHidden, String id, CallbackInfoReturnable<Optional<SlotResult>> cir) {
        // An inventory with no handlers skips the loop and counts as empty; only getStacks is
        // inspected, and the predicate, includeHidden and id play no part in this shortcut.
        for (ICurioStacksHandler stacks : curioInventory.asMap().values()) {
            IDynamicStackHandler items = stacks.getStacks();
            int slots = items.getSlots();

            for (int slot = 0; slot < slots; slot++) {
                if (!items.getStackInSlot(slot).isEmpty()) {
                    // One occupied slot is enough to hand control back to the original method,
                    // whatever the predicate would say about that item.
                    return;
                }
            }
        }

        // Reached only when every slot is empty, e.g. two handlers with three and zero slots whose
        // three stacks are all empty.
        cir.setReturnValue(Optional.empty());
    }
}
