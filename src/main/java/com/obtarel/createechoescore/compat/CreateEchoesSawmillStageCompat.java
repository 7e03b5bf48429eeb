/*
 * Lets a caller veto taking an item out of a sawmill's result slot on the server when progression
 * stages lock the item or its recipe. It reaches into the sawmill menu by reflection: it finds the
 * menu that owns the slot, reads its recipe list and selected index, and can rewrite that index
 * and rebuild the result slot. When no recipe is selected, it repairs the selection by matching
 * the visible output against the recipe list. Any reflection failure yields a null recipe, which
 * the check treats as grounds to block.
 */
package com.obtarel.createechoescore.compat;

import com.enviouse.progressivestages.server.enforcement.ItemEnforcer;
import com.enviouse.progressivestages.server.enforcement.RecipeEnforcer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class CreateEchoesSawmillStageCompat {
    /**
     * The result slot is matched by the runtime class name of the menu's second anonymous inner
     * class, so the check works without a compile-time dependency on the sawmill mod.
     */
    private static final String SAWMILL_RESULT_SLOT = "net.mehvahdjukaar.sawmill.SawmillMenu$2";

    private CreateEchoesSawmillStageCompat() {
    }

    /**
     * Returns true to block the pickup. Slots that are not sawmill result slots, and client-side
     * players, are never blocked, so only the server makes this decision.
     */
    public static boolean shouldBlockResultPickup(Slot slot, Player player, ItemStack resultStack) {
        if (!isSawmillResultSlot(slot)) {
            return false;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        // Prefers the stack passed in by the caller and falls back to the slot's current contents
        // when the passed stack is null or empty.
        ItemStack result = resultStack != null && !resultStack.isEmpty() ? resultStack : slot.getItem();
        RecipeHolder<?> recipe = selectedRecipe(slot);
        // An empty result after the fallback is blocked outright.
        if (result == null || result.isEmpty()) {
            return true;
        }

        // The item lock is checked before any recipe lookup, so a locked item is refused even if
        // no recipe can be resolved.
        if (!ItemEnforcer.canHoldItem(serverPlayer, result)) {
            ItemEnforcer.notifyLockedWithCooldown(serverPlayer, result.getItem());
            return true;
        }

        if (recipe == null) {
            // 未选中配方时，尝试根据可见产物恢复选中索引。
            recipe = repairSelectedRecipe(slot, serverPlayer, result);
        }
        // This is still null if no menu was found, the list is empty, no entry matches, or
        // reflection failed; all of these block the pickup.
        if (recipe == null) {
            return true;
        }

        if (!RecipeEnforcer.canCraftRecipe(serverPlayer, recipe)) {
            RecipeEnforcer.notifyLocked(serverPlayer, recipe.id());
            return true;
        }

        if (RecipeEnforcer.isOutputItemRecipeLocked(serverPlayer, result.getItem())) {
            RecipeEnforcer.notifyOutputLocked(serverPlayer, result.getItem());
            return true;
        }

        // The selection is verified again after the lock checks: if the menu still reports no
        // selected recipe and a fresh repair attempt also fails, the pickup is blocked.
        if (selectedRecipe(slot) == null && repairSelectedRecipe(slot, serverPlayer, result) == null) {
            return true;
        }

        return false;
    }

    private static boolean isSawmillResultSlot(Slot slot) {
        return slot != null && SAWMILL_RESULT_SLOT.equals(slot.getClass().getName());
    }

    /**
     * 在 recipes 列表中查找与可见产物匹配的配方，恢复 selectedRecipeIndex 并调用 setupResultSlot()。
     * <p>
     * 优先选择 canCraftRecipe 通过且产物未被锁的配方；若全部被锁，则选第一个匹配的配方。
     */
    private static RecipeHolder<?> repairSelectedRecipe(Slot slot, ServerPlayer player, ItemStack visibleResult) {
        // Any reflection or runtime failure inside the scan is swallowed and reported as null,
        // leaving the caller to block the pickup.
        try {
            Object menu = owningMenu(slot);
            if (menu == null) {
                return null;
            }
            List<?> recipes = recipeList(menu);
            if (recipes == null || recipes.isEmpty()) {
                return null;
            }

            // The first matching recipe is remembered whatever its lock state, so that when every
            // match is locked the menu still points at a real recipe and the caller's lock checks
            // can reject it.
            int lockedCandidateIndex = -1;
            RecipeHolder<?> lockedCandidate = null;
            // The scan covers at most 255 entries; in a list of 300 recipes, indices 255 to 299
            // are never considered.
            int limit = Math.min(recipes.size(), 255);
            for (int i = 0; i < limit; i++) {
                Object filterable = recipes.get(i);
                RecipeHolder<?> recipe = recipeFromFilterable(filterable);
                ItemStack output = outputFromFilterable(filterable);
                if (recipe == null || !matchesVisibleResult(output, visibleResult)) {
                    continue;
                }
                if (lockedCandidateIndex < 0) {
                    lockedCandidateIndex = i;
                    lockedCandidate = recipe;
                }
                if (!RecipeEnforcer.canCraftRecipe(player, recipe)) {
                    continue;
                }
                // This depends only on the visible item, not on the loop's recipe, so once it is
                // locked no candidate can pass and the loop falls through to the locked-candidate
                // path.
                if (RecipeEnforcer.isOutputItemRecipeLocked(player, visibleResult.getItem())) {
                    continue;
                }

                // The index is written before setupResultSlot is called, so the menu rebuilds its
                // result from the newly selected recipe.
                setSelectedRecipeIndex(menu, i);
                setupResultSlot(menu);
                return recipe;
            }

            if (lockedCandidateIndex < 0) {
                return null;
            }

            // 所有匹配配方均被锁：恢复到第一个匹配配方，由调用方拦截并通知玩家。
            setSelectedRecipeIndex(menu, lockedCandidateIndex);
            setupResultSlot(menu);
            return lockedCandidate;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * A match needs the same item and the same count; a recipe that yields 4 planks does not match
     * a visible stack of 2. Data components on the stacks are not compared.
     */
    private static boolean matchesVisibleResult(ItemStack produced, ItemStack visible) {
        return produced != null
                && visible != null
                && !produced.isEmpty()
                && !visible.isEmpty()
                && produced.is(visible.getItem())
                && produced.getCount() == visible.getCount();
    }

    private static RecipeHolder<?> selectedRecipe(Slot slot) {
        try {
            Object menu = owningMenu(slot);
            if (menu == null) {
                return null;
            }
            // The index is bounds-checked against the list, so a negative value or one past the
            // end gives null rather than an exception.
            int selected = selectedRecipeIndex(menu);
            List<?> recipes = recipeList(menu);
            if (recipes == null || selected < 0 || selected >= recipes.size()) {
                return null;
            }
            return recipeFromFilterable(recipes.get(selected));
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static Object owningMenu(Slot slot) throws ReflectiveOperationException {
        // this$0 is the synthetic field in which javac stores the enclosing instance of an inner
        // class, here the menu that created the slot.
        Field outer = slot.getClass().getDeclaredField("this$0");
        outer.setAccessible(true);
        return outer.get(slot);
    }

    private static int selectedRecipeIndex(Object menu) throws ReflectiveOperationException {
        // The selected index is held in an object exposing get() and set(int) rather than in a
        // plain int, so it is read and written through those methods.
        Object selectedIndex = fieldValue(menu, "selectedRecipeIndex");
        Method get = selectedIndex.getClass().getMethod("get");
        return (int) get.invoke(selectedIndex);
    }

    private static void setSelectedRecipeIndex(Object menu, int index) throws ReflectiveOperationException {
        Object selectedIndex = fieldValue(menu, "selectedRecipeIndex");
        Method set = selectedIndex.getClass().getMethod("set", int.class);
        set.invoke(selectedIndex, index);
    }

    private static List<?> recipeList(Object menu) throws ReflectiveOperationException {
        Object recipes = fieldValue(menu, "recipes");
        // A field that is not a List is treated as having no recipes.
        return recipes instanceof List<?> list ? list : null;
    }

    private static RecipeHolder<?> recipeFromFilterable(Object filterable) throws ReflectiveOperationException {
        if (filterable == null) {
            return null;
        }
        // Each list entry is read through its public recipe() and output() accessors, found by
        // name at runtime.
        Method recipe = filterable.getClass().getMethod("recipe");
        Object holder = recipe.invoke(filterable);
        return holder instanceof RecipeHolder<?> recipeHolder ? recipeHolder : null;
    }

    private static ItemStack outputFromFilterable(Object filterable) throws ReflectiveOperationException {
        if (filterable == null) {
            return ItemStack.EMPTY;
        }
        Method output = filterable.getClass().getMethod("output");
        Object stack = output.invoke(filterable);
        return stack instanceof ItemStack itemStack ? itemStack : ItemStack.EMPTY;
    }

    private static Object fieldValue(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void setupResultSlot(Object menu) throws ReflectiveOperationException {
        Method method = menu.getClass().getDeclaredMethod("setupResultSlot");
        method.setAccessible(true);
        method.invoke(menu);
    }
}
