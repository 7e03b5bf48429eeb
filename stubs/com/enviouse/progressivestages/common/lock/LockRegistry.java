// Stand-in for Progressive Stages' LockRegistry: only what elsatec_core calls.
package com.enviouse.progressivestages.common.lock;

import com.enviouse.progressivestages.common.api.ProgressiveStagesAPI;
import com.enviouse.progressivestages.common.api.StageId;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * The stages each locked subject requires, by kind of lock; a subject is blocked for a player who
 * lacks any of them.
 */
public final class LockRegistry {
    private static final LockRegistry INSTANCE = new LockRegistry();
    private final Map<String, Map<Object, Set<StageId>>> locks = new ConcurrentHashMap<>();

    public static LockRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Kinds: item, recipe (by id), recipe_output, loot, trade, screen_item (by item), mod, name
     * (by string), block, screen, crop (by block).
     */
    public void addLock(String kind, Object subject, StageId stage) {
        locks.computeIfAbsent(kind, k -> new ConcurrentHashMap<>()).computeIfAbsent(subject, s -> ConcurrentHashMap.newKeySet()).add(stage);
    }

    private Set<StageId> required(String kind, Object subject) {
        return Set.copyOf(locks.getOrDefault(kind, Map.of()).getOrDefault(subject, Set.of()));
    }

    /**
     * A copy of every lock, by kind, as the lock sync sends it.
     */
    public Map<String, Map<Object, Set<StageId>>> snapshot() {
        Map<String, Map<Object, Set<StageId>>> copy = new HashMap<>();
        locks.forEach((kind, subjects) -> subjects.keySet().forEach(subject ->
                copy.computeIfAbsent(kind, k -> new HashMap<>()).put(subject, required(kind, subject))));
        return copy;
    }

    private Set<StageId> missing(ServerPlayer player, String kind, Object subject) {
        Set<StageId> missing = new HashSet<>(required(kind, subject));
        missing.removeAll(ProgressiveStagesAPI.getStages(player));
        return missing;
    }

    public boolean isItemBlockedFor(ServerPlayer player, Item item) {
        return !missing(player, "item", item).isEmpty();
    }

    public boolean isRecipeOutputBlockedFor(ServerPlayer player, Item item) {
        return !missing(player, "recipe_output", item).isEmpty();
    }

    public boolean isRecipeBlockedFor(ServerPlayer player, ResourceLocation recipeId) {
        return !missing(player, "recipe", recipeId).isEmpty();
    }

    public Set<StageId> missingStagesForItem(ServerPlayer player, Item item) {
        return missing(player, "item", item);
    }

    public Set<StageId> getRequiredStagesForRecipeByOutput(Item item) {
        return required("recipe_output", item);
    }

    public Set<StageId> getRequiredStagesForLoot(Item item) {
        return required("loot", item);
    }

    public Set<StageId> getRequiredStagesForTrade(Item item) {
        return required("trade", item);
    }

    public Set<StageId> getRequiredStagesForScreenItem(Item item) {
        return required("screen_item", item);
    }

    public Set<StageId> getRequiredStagesForMod(String modId) {
        return required("mod", modId);
    }

    public Set<StageId> getRequiredStagesForName(String name) {
        return required("name", name);
    }

    public Set<StageId> getRequiredStagesForBlock(Block block) {
        return required("block", block);
    }

    public Set<StageId> getRequiredStagesForScreen(Block block) {
        return required("screen", block);
    }

    public Set<StageId> getRequiredStagesForCrop(Block block) {
        return required("crop", block);
    }
}
