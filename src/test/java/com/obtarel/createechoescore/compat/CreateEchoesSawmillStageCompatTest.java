/*
 * Exercises CreateEchoesSawmillStageCompat.shouldBlockResultPickup against a two-recipe
 * SawmillMenu whose slot 1 is the result slot under test. The first test covers pickup from that
 * slot when no recipe is selected: it is blocked unless a recipe's output matches the taken stack,
 * in which case that recipe is selected again. The second test selects recipes through menu
 * buttons, then adds recipe, recipe_output and item locks to the LockRegistry singleton and grants
 * a stage, showing which locks block pickup. JUnit rebuilds the fields for each test, but the
 * registry and granted stages are not reset here.
 */
package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enviouse.progressivestages.common.api.ProgressiveStagesAPI;
import com.enviouse.progressivestages.common.api.StageId;
import com.enviouse.progressivestages.common.lock.LockRegistry;

import java.util.List;

import net.mehvahdjukaar.sawmill.SawmillMenu;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.junit.jupiter.api.Test;

class CreateEchoesSawmillStageCompatTest {
    private final Item planks = new Item(new Item.Properties());
    private final Item stairs = new Item(new Item.Properties());
    /**
     * The output counts matter: toPlanks makes four planks and toStairs exactly one stairs, so a
     * taken stack of two stairs matches neither recipe.
     */
    private final RecipeHolder<?> toPlanks = new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("test", "planks"), r -> new ItemStack(planks, 4));
    private final RecipeHolder<?> toStairs = new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("test", "stairs"), r -> new ItemStack(stairs));
    private final SawmillMenu menu = new SawmillMenu(1, List.of(
            new SawmillMenu.FilterableRecipe(toPlanks, new ItemStack(planks, 4)),
            new SawmillMenu.FilterableRecipe(toStairs, new ItemStack(stairs))));
    /**
     * Slot 1 is the gated result slot; slot 0 serves below as a slot that is never gated.
     */
    private final Slot result = menu.getSlot(1);
    private final ServerPlayer player = new ServerPlayer(new ServerLevel());

    @Test
    void onlyTheSawmillResultSlotIsGatedAndALostSelectionIsRestored() {
        // A stack taken from any slot other than the result slot is let through, even with nothing
        // selected.
        assertFalse(CreateEchoesSawmillStageCompat.shouldBlockResultPickup(menu.getSlot(0), player, new ItemStack(planks)));
        // Nothing selected and nothing shown: blocked.
        assertTrue(CreateEchoesSawmillStageCompat.shouldBlockResultPickup(result, player, ItemStack.EMPTY));
        // Nothing selected and no recipe makes the stack taken: blocked.
        assertTrue(CreateEchoesSawmillStageCompat.shouldBlockResultPickup(result, player, new ItemStack(stairs, 2)));
        // Nothing selected but a recipe makes the stack taken: the selection is restored.
        assertFalse(CreateEchoesSawmillStageCompat.shouldBlockResultPickup(result, player, new ItemStack(stairs)));
        // The restored selection is toStairs, so the result slot now shows its stairs.
        assertEquals(stairs, result.getItem().getItem());
    }

    @Test
    void lockedItemRecipeOrOutputBlocksTheResultUntilTheStageIsGranted() {
        StageId stage = new StageId("sawmill_test");
        // Button 0 selects the first recipe, toPlanks, and with no locks yet its four planks may
        // be taken.
        menu.clickMenuButton(player, 0);
        assertFalse(CreateEchoesSawmillStageCompat.shouldBlockResultPickup(result, player, result.getItem()));
        // The planks item itself stays unlocked; the block comes only from the lock on the
        // selected recipe's id.
        LockRegistry.getInstance().addLock("recipe", toPlanks.id(), stage);
        assertTrue(CreateEchoesSawmillStageCompat.shouldBlockResultPickup(result, player, result.getItem()));
        // Switching to toStairs leaves the planks recipe lock behind, and the recipe_output lock
        // added next blocks the stairs instead.
        menu.clickMenuButton(player, 1);
        LockRegistry.getInstance().addLock("recipe_output", stairs, stage);
        assertTrue(CreateEchoesSawmillStageCompat.shouldBlockResultPickup(result, player, result.getItem()));
        // Granting sawmill_test lifts every lock tied to that stage.
        ProgressiveStagesAPI.grantStage(player, stage);
        assertFalse(CreateEchoesSawmillStageCompat.shouldBlockResultPickup(result, player, result.getItem()));
        // An item lock under a stage the player lacks blocks again, whatever other stages are
        // held.
        LockRegistry.getInstance().addLock("item", stairs, new StageId("sawmill_test_later"));
        assertTrue(CreateEchoesSawmillStageCompat.shouldBlockResultPickup(result, player, result.getItem()));
    }
}
