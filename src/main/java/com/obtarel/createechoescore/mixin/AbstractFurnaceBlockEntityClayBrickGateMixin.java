/*
 * Hooks the vanilla furnace's server tick so a settlement brick gate can stop certain smelts. The
 * gate gets the level and position when serverTick starts and a leave call when it returns, so any
 * canBurn call made during the tick falls between the two. At the start of canBurn the gate checks
 * the recipe and inventory. When it says to block, canBurn returns false and the original check is
 * skipped.
 */
package com.obtarel.createechoescore.mixin;

import com.obtarel.createechoescore.compat.SettlementFurnaceBrickGate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class AbstractFurnaceBlockEntityClayBrickGateMixin {
    @Inject(method = "serverTick", at = @At("HEAD"))
    private static void createechoes$enterFurnaceTick(Level level, BlockPos pos, BlockState state,
                                                      AbstractFurnaceBlockEntity furnace, CallbackInfo ci) {
        SettlementFurnaceBrickGate.enterFurnaceTick(level, pos);
    }

    /**
     * A RETURN injection fires at each return point of serverTick, so every enter is paired with a
     * leave when the tick exits normally.
     */
    @Inject(method = "serverTick", at = @At("RETURN"))
    private static void createechoes$leaveFurnaceTick(Level level, BlockPos pos, BlockState state,
                                                      AbstractFurnaceBlockEntity furnace, CallbackInfo ci) {
        SettlementFurnaceBrickGate.leaveFurnaceTick();
    }

    /**
     * cancellable is required for setReturnValue; when the gate does not block, the vanilla
     * canBurn runs unchanged.
     */
    @Inject(method = "canBurn", at = @At("HEAD"), cancellable = true)
    private static void createechoes$blockClayBrickShortcut(RegistryAccess registryAccess, RecipeHolder<?> recipe,
                                                            NonNullList<ItemStack> inventory, int maxStackSize,
                                                            AbstractFurnaceBlockEntity furnace,
                                                            CallbackInfoReturnable<Boolean> cir) {
        if (SettlementFurnaceBrickGate.shouldBlockClayBrickShortcut(registryAccess, recipe, inventory)) {
            cir.setReturnValue(false);
        }
    }
}
