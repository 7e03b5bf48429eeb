/*
 * Memoises lock-registry lookups in one concurrent map keyed by lookup kind and subject, each
 * entry stamped with the tick it was computed. The public methods only build that key and a
 * supplier. cached decides whether a stored set is still fresh, and prune bounds the map after
 * each store.
 */
package com.obtarel.createechoescore.compat;

import com.enviouse.progressivestages.common.api.ProgressiveStagesAPI;
import com.enviouse.progressivestages.common.api.StageId;
import com.enviouse.progressivestages.common.lock.LockRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Caches Progressive Stages lock lookups for up to 600 ticks. Player-specific lookups are keyed by the
 * player's current stage set; the cache is cleared when it grows too large.
 */
public final class NpcResearchStageGateCache {
    private static final long GLOBAL_CACHE_TICKS = 600L;
    private static final int MAX_ENTRIES = 2048;
    private static final ConcurrentHashMap<Key, Entry> CACHE = new ConcurrentHashMap<>();

    private NpcResearchStageGateCache() {
    }

    /**
     * The key joins the UUID, the sorted stage list and the item id, e.g.
     * "<uuid>|a:one|b:two|minecraft:stone". Gaining or losing a stage therefore makes a new key
     * instead of reusing a stale answer.
     */
    public static Set<StageId> missingStagesForItem(LockRegistry registry, ServerPlayer player, Item item) {
        return cached(player, "missing-item", player.getUUID() + "|" + stageSignature(player) + "|" + itemKey(item),
                () -> registry.missingStagesForItem(player, item));
    }

    /**
     * These lookups take no player, so one entry per item, mod, name or block serves everyone,
     * aged on the wall clock.
     */
    public static Set<StageId> getRequiredStagesForRecipeByOutput(LockRegistry registry, Item item) {
        return cached(null, "recipe-output", itemKey(item), () -> registry.getRequiredStagesForRecipeByOutput(item));
    }

    public static Set<StageId> getRequiredStagesForLoot(LockRegistry registry, Item item) {
        return cached(null, "loot", itemKey(item), () -> registry.getRequiredStagesForLoot(item));
    }

    public static Set<StageId> getRequiredStagesForTrade(LockRegistry registry, Item item) {
        return cached(null, "trade", itemKey(item), () -> registry.getRequiredStagesForTrade(item));
    }

    public static Set<StageId> getRequiredStagesForScreenItem(LockRegistry registry, Item item) {
        return cached(null, "screen-item", itemKey(item), () -> registry.getRequiredStagesForScreenItem(item));
    }

    public static Set<StageId> getRequiredStagesForMod(LockRegistry registry, String modId) {
        return cached(null, "mod", modId, () -> registry.getRequiredStagesForMod(modId));
    }

    public static Set<StageId> getRequiredStagesForName(LockRegistry registry, String name) {
        return cached(null, "name", name, () -> registry.getRequiredStagesForName(name));
    }

    public static Set<StageId> getRequiredStagesForBlock(LockRegistry registry, Block block) {
        return cached(null, "block", blockKey(block), () -> registry.getRequiredStagesForBlock(block));
    }

    public static Set<StageId> getRequiredStagesForScreen(LockRegistry registry, Block block) {
        return cached(null, "screen", blockKey(block), () -> registry.getRequiredStagesForScreen(block));
    }

    public static Set<StageId> getRequiredStagesForCrop(LockRegistry registry, Block block) {
        return cached(null, "crop", blockKey(block), () -> registry.getRequiredStagesForCrop(block));
    }

    /**
     * An entry is reused while at most 600 ticks old, so one stored at 1000 serves through 1600
     * and is recomputed at 1601. The result is kept as an immutable copy; Set.copyOf throws on a
     * null set or element. Two threads missing together may both compute, and the later put wins.
     */
    private static Set<StageId> cached(ServerPlayer player, String kind, String subject, Supplier supplier) {
        // Without a player, wall-clock time is converted to 50 ms ticks.
        long tick = player == null ? System.nanoTime() / 50_000_000L : player.serverLevel().getGameTime();
        Key key = new Key(kind, subject);
        Entry entry = CACHE.get(key);
        if (entry != null && tick - entry.tick <= GLOBAL_CACHE_TICKS) {
            return entry.stages;
        }

        Set<StageId> value = Set.copyOf(supplier.get());
        CACHE.put(key, new Entry(tick, value));
        prune(tick);
        return value;
    }

    /**
     * Sorting makes the same stage set always yield the same string, whatever its iteration order.
     */
    private static String stageSignature(ServerPlayer player) {
        Set<StageId> stages = ProgressiveStagesAPI.getStages(player);
        List<String> ids = new ArrayList<>(stages.size());
        for (StageId stage : stages) {
            ids.add(stage.toString());
        }
        ids.sort(String::compareTo);
        return String.join("|", ids);
    }

    private static String itemKey(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // When the registry gives no key, the identity hash still gives each instance its own key.
        return id == null ? String.valueOf(System.identityHashCode(item)) : id.toString();
    }

    private static String blockKey(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return id == null ? String.valueOf(System.identityHashCode(block)) : id.toString();
    }

    /**
     * Nothing is removed until the map passes 2048 entries. Entries older than 600 ticks then go,
     * and if more than 2048 remain, e.g. 2049 fresh ones, the map is cleared.
     */
    private static void prune(long tick) {
        if (CACHE.size() <= MAX_ENTRIES) {
            return;
        }
        CACHE.entrySet().removeIf(entry -> tick - entry.getValue().tick > GLOBAL_CACHE_TICKS);
        if (CACHE.size() > MAX_ENTRIES) {
            CACHE.clear();
        }
    }

    private interface Supplier {
        Set<StageId> get();
    }

    /**
     * kind keeps equal subjects of different lookups apart, such as one item's loot and trade
     * stages.
     */
    private record Key(String kind, String subject) {
    }

    private record Entry(long tick, Set<StageId> stages) {
    }
}
