/*
 * Exercises ProgressiveFurnaceResultGuard.isBlocked, which decides whether a player may take a
 * result stack from a container. Three locks share one stage: a recipe lock on the smelting id, an
 * item lock on plate and a recipe_output lock on nugget. The furnace records the recipe it used,
 * so its ingot is caught by the recipe lock, while a SimpleContainer records none and is checked
 * by item and output alone. An empty stack or a null player is never blocked, and granting the
 * stage lifts all three locks.
 */
package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enviouse.progressivestages.common.api.ProgressiveStagesAPI;
import com.enviouse.progressivestages.common.api.StageId;
import com.enviouse.progressivestages.common.lock.LockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class ProgressiveFurnaceResultGuardTest {
    @Test
    void resultIsBlockedWhileItsItemOutputOrFurnaceRecipeIsLocked() {
        ServerPlayer player = new ServerPlayer(new ServerLevel());
        LockRegistry locks = LockRegistry.getInstance();
        StageId stage = new StageId("furnace_guard_test");
        Item ingot = new Item(new Item.Properties());
        Item plate = new Item(new Item.Properties());
        Item nugget = new Item(new Item.Properties());
        ResourceLocation smelting = ResourceLocation.fromNamespaceAndPath("test", "ingot_from_ore");
        // An anonymous subclass is needed because the furnace class is abstract.
        AbstractFurnaceBlockEntity furnace = new AbstractFurnaceBlockEntity(null, BlockPos.ZERO, Blocks.STONE.defaultBlockState()) {
        };
        // Recording the used recipe is what lets the guard look it up by the smelting id.
        furnace.setRecipeUsed(new RecipeHolder<>(smelting, registries -> new ItemStack(ingot)));

        assertFalse(ProgressiveFurnaceResultGuard.isBlocked(player, furnace, new ItemStack(ingot)));
        locks.addLock("recipe", smelting, stage);
        locks.addLock("item", plate, stage);
        locks.addLock("recipe_output", nugget, stage);
        // The ingot item has no lock; only the furnace's recorded recipe blocks it.
        assertTrue(ProgressiveFurnaceResultGuard.isBlocked(player, furnace, new ItemStack(ingot)));
        // Only a container that records its recipe is checked by recipe.
        assertFalse(ProgressiveFurnaceResultGuard.isBlocked(player, new SimpleContainer(3), new ItemStack(ingot)));
        // Plate is blocked by its item lock and nugget by its recipe_output lock, with no recipe
        // involved.
        assertTrue(ProgressiveFurnaceResultGuard.isBlocked(player, new SimpleContainer(3), new ItemStack(plate)));
        assertTrue(ProgressiveFurnaceResultGuard.isBlocked(player, new SimpleContainer(3), new ItemStack(nugget)));
        // An empty result is never blocked, even from the furnace.
        assertFalse(ProgressiveFurnaceResultGuard.isBlocked(player, furnace, ItemStack.EMPTY));
        // Without a player nothing is blocked, even an item-locked plate.
        assertFalse(ProgressiveFurnaceResultGuard.isBlocked(null, furnace, new ItemStack(plate)));

        ProgressiveStagesAPI.grantStage(player, stage);
        assertFalse(ProgressiveFurnaceResultGuard.isBlocked(player, furnace, new ItemStack(ingot)));
        assertFalse(ProgressiveFurnaceResultGuard.isBlocked(player, furnace, new ItemStack(plate)));
    }
}
