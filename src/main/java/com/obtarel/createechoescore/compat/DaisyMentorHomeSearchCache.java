/*
 * Answers the question of where the nearest mentor home is around a position, and caches the
 * answer so repeated queries skip a large block scan. A result, including "none found", is reused
 * for 600 ticks for the same dimension, mentor and exact centre. Per-profile lookups of the hut
 * block, the MineColonies building block and the existing-home flag are cached indefinitely until
 * clear() is called. Both the scan and the point check filter by block type first and defer the
 * expensive verification to DaisySettlementHandler.
 */
package com.obtarel.createechoescore.compat;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.createechoescore.content.mentor.MentorTentProfile;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

/**
 * 缓存导师住所的搜索结果以及 hut/building 方块查找，避免重复扫描周围区域。
 */
public final class DaisyMentorHomeSearchCache {

    /**
     * At the standard 20 ticks per second this is 30 seconds of game time.
     */
    private static final long SEARCH_TTL_TICKS = 600L;
    private static final int MAX_SEARCH_CACHE_SIZE = 256;
    /**
     * A full scan covers 193 × 21 × 193 = 782,229 positions: 96 blocks each way horizontally, and
     * 8 below to 12 above the centre vertically.
     */
    public static final int SEARCH_RADIUS_XZ = 96;
    private static final int SEARCH_MIN_Y_OFFSET = -8;
    private static final int SEARCH_MAX_Y_OFFSET = 12;

    /**
     * Keyed by exact dimension, mentor and centre position, so a centre one block away is a cache
     * miss. Entries store a null position for negative results.
     */
    private static final ConcurrentHashMap<SearchKey, SearchEntry> SEARCH_CACHE = new ConcurrentHashMap<>();
    /**
     * These three maps have no expiry; only clear() empties them. A loader that returns null
     * stores nothing in a ConcurrentHashMap, so a null lookup is retried on the next call.
     */
    private static final ConcurrentHashMap<String, Boolean> MINECOLONIES_HOME_CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Block> HUT_BLOCK_CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Block> BUILDING_BLOCK_CACHE = new ConcurrentHashMap<>();

    private DaisyMentorHomeSearchCache() {
    }

    /**
     * 带缓存的导师住所搜索：相同 (维度, mentorId, 位置) 的请求在 TTL 内复用同一结果，包括 Optional.empty() 的负结果。
     */
    public static Optional<BlockPos> findNearest(ServerLevel level, BlockPos searchCenter, MentorTentProfile profile) {
        if (level == null || searchCenter == null || profile == null) {
            return Optional.empty();
        }
        long now = level.getGameTime();
        SearchKey key = SearchKey.of(level, searchCenter, profile);
        SearchEntry cached = SEARCH_CACHE.get(key);
        // The check is inclusive: an entry stored at tick 1000 is reused through tick 1600 and
        // recomputed at tick 1601.
        if (cached != null && now - cached.gameTime <= SEARCH_TTL_TICKS) {
            return Optional.ofNullable(cached.pos);
        }
        Optional<BlockPos> result = findNearestUncachedFast(level, searchCenter, profile);
        SEARCH_CACHE.put(key, new SearchEntry(now, result.orElse(null)));
        // Pruning runs only after an insert, and only once the map holds more than 256 entries.
        pruneSearchCache(now);
        return result;
    }

    /**
     * 在搜索范围内逐块扫描已加载的区块，先按方块类型过滤，再做完整检查，返回距离最近的导师住所。
     */
    private static Optional<BlockPos> findNearestUncachedFast(ServerLevel level, BlockPos center, MentorTentProfile profile) {
        Block hutBlock = hutBlock(profile);
        Block buildingBlock = usesExistingMineColoniesHome(profile) ? buildingBlock(profile) : null;
        // With no block to filter on, the scan would verify nothing, so it is skipped.
        if (hutBlock == null && buildingBlock == null) {
            return Optional.empty();
        }

        BlockPos nearest = null;
        double nearestDistSq = Double.MAX_VALUE;
        int minX = center.getX() - SEARCH_RADIUS_XZ;
        int maxX = center.getX() + SEARCH_RADIUS_XZ;
        int minY = center.getY() + SEARCH_MIN_Y_OFFSET;
        int maxY = center.getY() + SEARCH_MAX_Y_OFFSET;
        int minZ = center.getZ() - SEARCH_RADIUS_XZ;
        int maxZ = center.getZ() + SEARCH_RADIUS_XZ;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    cursor.set(x, y, z);
                    // Positions in unloaded chunks are skipped, so the scan never forces chunks to
                    // load and can miss homes that lie outside loaded areas.
                    if (!level.hasChunkAt(cursor)) {
                        continue;
                    }
                    Block block = level.getBlockState(cursor).getBlock();
                    // A null filter block never equals a real block, so only the non-null filters
                    // can match.
                    if (block != hutBlock && block != buildingBlock) {
                        continue;
                    }
                    // The cursor is mutated on every iteration, so a kept position must be an
                    // immutable copy.
                    BlockPos pos = cursor.immutable();
                    if (!DaisySettlementHandler.isMentorHomeAtUncached(level, pos, profile)) {
                        continue;
                    }
                    double distSq = pos.distSqr(center);
                    // The comparison is strict, so on equal distances the first home found wins.
                    // The loops run through y, then z, then x, so that is the lowest position in
                    // that order.
                    if (distSq < nearestDistSq) {
                        nearestDistSq = distSq;
                        nearest = pos;
                    }
                }
            }
        }
        return Optional.ofNullable(nearest);
    }

    /**
     * 快速判断：先比较被点击方块与 hut/building 方块，只有可能匹配时才调用完整检查。
     */
    public static boolean isMentorHomeAt(ServerLevel level, BlockPos blockPos, MentorTentProfile profile) {
        if (level == null || blockPos == null || profile == null) {
            return false;
        }
        Block clickedBlock = level.getBlockState(blockPos).getBlock();
        Block hutBlock = hutBlock(profile);
        // A hut block match is accepted without the full check, unlike the building-block path
        // below.
        if (hutBlock != null && clickedBlock == hutBlock) {
            return true;
        }
        if (!usesExistingMineColoniesHome(profile)) {
            return false;
        }
        Block buildingBlock = buildingBlock(profile);
        // When the building block is unknown (null), the type filter is skipped and the full check
        // decides.
        if (buildingBlock != null && clickedBlock != buildingBlock) {
            return false;
        }
        return DaisySettlementHandler.isMentorHomeAtUncached(level, blockPos, profile);
    }

    public static boolean usesExistingMineColoniesHome(MentorTentProfile profile) {
        if (profile == null) {
            return false;
        }
        // Cached by mentor id alone, so the first profile seen for an id fixes the answer until
        // clear().
        return MINECOLONIES_HOME_CACHE.computeIfAbsent(
                profile.mentorId(),
                key -> DaisySettlementHandler.usesExistingMineColoniesHomeUncached(profile)
        );
    }

    private static Block hutBlock(MentorTentProfile profile) {
        String hutBlockId = profile.hutBlockId();
        if (hutBlockId == null || hutBlockId.isBlank()) {
            return null;
        }
        return HUT_BLOCK_CACHE.computeIfAbsent(
                profile.mentorId() + "|" + hutBlockId,
                key -> {
                    // Hut ids are always resolved in the elsatec_core namespace.
                    ResourceLocation hutId = ResourceLocation.fromNamespaceAndPath("elsatec_core", hutBlockId);
                    if (!BuiltInRegistries.BLOCK.containsKey(hutId)) {
                        return null;
                    }
                    Block block = BuiltInRegistries.BLOCK.get(hutId);
                    // The block is returned only when its registry key matches the requested id,
                    // so a lookup that resolves to some other registered block yields null.
                    return hutId.equals(BuiltInRegistries.BLOCK.getKey(block)) ? block : null;
                }
        );
    }

    private static Block buildingBlock(MentorTentProfile profile) {
        return BUILDING_BLOCK_CACHE.computeIfAbsent(
                profile.mentorId(),
                key -> {
                    try {
                        BuildingEntry entry = profile.buildingEntry().get();
                        return entry == null ? null : entry.getBuildingBlock();
                    } catch (RuntimeException ignored) {
                        return null;
                    }
                }
        );
    }

    public static void clear() {
        SEARCH_CACHE.clear();
        MINECOLONIES_HOME_CACHE.clear();
        HUT_BLOCK_CACHE.clear();
        BUILDING_BLOCK_CACHE.clear();
    }

    private static void pruneSearchCache(long now) {
        if (SEARCH_CACHE.size() <= MAX_SEARCH_CACHE_SIZE) {
            return;
        }
        // Only expired entries are removed, so the map can stay above 256 entries when all of them
        // are fresh.
        SEARCH_CACHE.entrySet().removeIf(entry -> now - entry.getValue().gameTime > SEARCH_TTL_TICKS);
    }

    private record SearchKey(String dimension, String mentorId, int x, int y, int z) {
        static SearchKey of(ServerLevel level, BlockPos searchCenter, MentorTentProfile profile) {
            String dim = level.dimension().location().toString();
            return new SearchKey(dim, profile.mentorId(), searchCenter.getX(), searchCenter.getY(), searchCenter.getZ());
        }
    }

    private record SearchEntry(long gameTime, BlockPos pos) {
    }
}
