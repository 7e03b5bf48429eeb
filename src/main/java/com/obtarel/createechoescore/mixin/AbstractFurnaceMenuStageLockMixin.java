/*
 * Hooks the vanilla furnace menu at two points. After construction, it hands the menu's container
 * and the opening player to SettlementFurnaceBrickGate.recordOpen. When the result slot is
 * shift-clicked, it asks ProgressiveFurnaceResultGuard whether that player may take the output. If
 * the guard reports the output blocked, the quick move returns an empty stack and nothing moves.
 */
package com.obtarel.createechoescore.mixin;

import com.obtarel.createechoescore.compat.ProgressiveFurnaceResultGuard;
import com.obtarel.createechoescore.compat.SettlementFurnaceBrickGate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceMenu.class)
public abstract class AbstractFurnaceMenuStageLockMixin {

    @Shadow
    @Final
    private Container container;

    /**
     * Injected at TAIL so the shadowed container field is already assigned when it is recorded.
     * playerInventory.player is whoever opened the menu.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/inventory/MenuType;Lnet/minecraft/world/item/crafting/RecipeType;Lnet/minecraft/world/inventory/RecipeBookType;ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/Container;Lnet/minecraft/world/inventory/ContainerData;)V", at = @At("TAIL"))
    private void createEchoes$recordFurnaceOpener(MenuType<?> menuType, RecipeType<?> recipeType, RecipeBookType recipeBookType,
                                                  int containerId, Inventory playerInventory, Container container,
                                                  ContainerData data, CallbackInfo ci) {
        SettlementFurnaceBrickGate.recordOpen(this.container, playerInventory.player);
    }

    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void createEchoes$blockLockedFurnaceResultQuickMove(
            Player player,
            int slotIndex,
            CallbackInfoReturnable<ItemStack> cir
    ) {
        // Slot 2 is the furnace output slot (0 is input, 1 is fuel). Other slots keep vanilla
        // behaviour, and so do client-side players, so the check runs only on the server.
        if (slotIndex != 2 || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        ItemStack result = container.getItem(2);
        if (ProgressiveFurnaceResultGuard.isBlocked(serverPlayer, container, result)) {
            // An empty return tells the shift-click loop that nothing moved, so the output stays
            // in the furnace.
            cir.setReturnValue(ItemStack.EMPTY);
        }
    }
}
