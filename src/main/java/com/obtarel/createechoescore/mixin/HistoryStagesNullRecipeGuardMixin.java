/*
 * At the head of RecipeHandler.isLockedForEveryone and isOutputLocked the recipe holder's id is
 * saved in a thread-local. When either method then stores null into its first ItemStack local, the
 * stored value is replaced with ItemStack.EMPTY and the saved id is logged to stderr once per id.
 * The head injections must run before that store so the log names the current recipe.
 */
package com.obtarel.createechoescore.mixin;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.bananemdnsa.historystages.events.RecipeHandler", remap = false)
public abstract class HistoryStagesNullRecipeGuardMixin {
    /**
     * Per thread, so lock checks running on different threads do not overwrite each other's recipe
     * id.
     */
    private static final ThreadLocal<String> createEchoes$currentRecipeId = new ThreadLocal<>();
    /**
     * Concurrent set whose add returns true only for a new id, so each broken recipe is reported
     * once per process; it grows with the number of distinct broken ids.
     */
    private static final Set<String> createEchoes$loggedBrokenRecipes = ConcurrentHashMap.newKeySet();

    @Inject(method = "isLockedForEveryone", at = @At("HEAD"), require = 0, remap = false)
    private static void createEchoes$rememberRecipeForEveryone(RecipeHolder<?> recipeHolder, CallbackInfoReturnable<Boolean> cir) {
        createEchoes$remember(recipeHolder);
    }

    @Inject(
            method = "isOutputLocked(Lnet/minecraft/world/item/crafting/RecipeHolder;Z)Z",
            at = @At("HEAD"),
            require = 0,
            remap = false
    )
    private static void createEchoes$rememberRecipeForOutput(RecipeHolder<?> recipeHolder, boolean isRecipeViewer, CallbackInfoReturnable<Boolean> cir) {
        createEchoes$remember(recipeHolder);
    }

    /**
     * STORE with ordinal 0 intercepts each assignment to the first ItemStack local in both target
     * methods.
     */
    @ModifyVariable(
            method = {
                    "isLockedForEveryone",
                    "isOutputLocked(Lnet/minecraft/world/item/crafting/RecipeHolder;Z)Z"
            },
            at = @At("STORE"),
            ordinal = 0,
            require = 0,
            remap = false
    )
    private static ItemStack createEchoes$replaceNullRecipeResult(ItemStack result) {
        if (result != null) {
            return result;
        }

        String recipeId = createEchoes$currentRecipeId.get();
        // A blank id from the holder is treated the same as a missing one.
        if (recipeId == null || recipeId.isBlank()) {
            recipeId = "<unknown-recipe>";
        }

        if (createEchoes$loggedBrokenRecipes.add(recipeId)) {
            System.err.println("[Create Echoes Core/HistoryStages Compat] Recipe '" + recipeId + "' returned null from getResultItem(); substituting ItemStack.EMPTY for HistoryStages lock evaluation.");
        }

        return ItemStack.EMPTY;
    }

    private static void createEchoes$remember(RecipeHolder<?> recipeHolder) {
        if (recipeHolder == null) {
            // A null holder gets its own marker so its log line differs from the case where id()
            // fails.
            createEchoes$currentRecipeId.set("<null-holder>");
            return;
        }

        try {
            // String.valueOf turns the id into its text form, and a null id into "null".
            createEchoes$currentRecipeId.set(String.valueOf(recipeHolder.id()));
        } catch (Throwable ignored) {
            // Any failure from id() still leaves a marker rather than the previous recipe's id.
            createEchoes$currentRecipeId.set("<unknown-recipe>");
        }
    }
}
