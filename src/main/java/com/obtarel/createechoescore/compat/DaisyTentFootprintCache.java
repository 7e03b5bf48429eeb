/*
 * Caches, for 40 ticks, the set of block positions that make up a mentor tent around a clicked
 * position, keyed by dimension, position and mentor id. Breaking a block invalidates every cached
 * footprint whose clicked position lies within 18 blocks, in any profile, so nearby changes are
 * not served stale. Pruning runs after inserts once the map grows past 512 entries.
 */
package com.obtarel.createechoescore.compat;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.createechoescore.content.mentor.MentorTentProfile;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public final class DaisyTentFootprintCache {
    private static final long CACHE_TICKS = 40L;
    private static final int MAX_ENTRIES = 512;
    private static final int INVALIDATE_RADIUS = 18;
    /**
     * Squared once here so that the distance test needs no square root; 18 blocks gives 324.
     */
    private static final int INVALIDATE_RADIUS_SQR = INVALIDATE_RADIUS * INVALIDATE_RADIUS;
    private static final ConcurrentHashMap<Key, Entry> CACHE = new ConcurrentHashMap<>();

    private DaisyTentFootprintCache() {
    }

    public static Set<BlockPos> collect(ServerLevel level, BlockPos clickedPos, MentorTentProfile profile) {
        if (level == null || clickedPos == null) {
            return Set.of();
        }

        long now = level.getGameTime();
        Key key = Key.of(level, clickedPos, profile);
        Entry cached = CACHE.get(key);
        if (cached != null && now - cached.tick <= CACHE_TICKS) {
            // Callers share the same immutable set; it cannot be modified through the returned
            // reference.
            return cached.blocks;
        }

        Set<BlockPos> mutable = DaisySettlementHandler.collectTentFootprintBlocksUncached(level, clickedPos, profile);
        // Set.copyOf produces an unmodifiable set, and it throws if the handler's set contains a
        // null element.
        Set<BlockPos> blocks = Set.copyOf(mutable);
        CACHE.put(key, new Entry(now, blocks));
        prune(now);
        return blocks;
    }

    public static void invalidate(BlockDropsEvent event) {
        if (event == null) {
            return;
        }
        invalidateNear(event.getLevel(), event.getPos());
    }

    public static void invalidateNear(ServerLevel level, BlockPos pos) {
        if (level == null || pos == null || CACHE.isEmpty()) {
            return;
        }

        ResourceLocation dimension = level.dimension().location();
        long targetPos = pos.asLong();
        Iterator<Key> iterator = CACHE.keySet().iterator();
        while (iterator.hasNext()) {
            Key key = iterator.next();
            // The comparison uses each key's clicked position, not the footprint blocks, and
            // ignores the profile.
            if (key.dimension.equals(dimension) && closeEnough(key.posLong, targetPos)) {
                iterator.remove();
            }
        }
    }

    public static void clear() {
        CACHE.clear();
    }

    private static boolean closeEnough(long left, long right) {
        BlockPos a = BlockPos.of(left);
        BlockPos b = BlockPos.of(right);
        int dx = a.getX() - b.getX();
        int dy = a.getY() - b.getY();
        int dz = a.getZ() - b.getZ();
        // This is a Euclidean sphere: an offset of (10, 10, 10) gives 300, which is at most 324,
        // so that entry is invalidated.
        return (dx * dx + dy * dy + dz * dz) <= INVALIDATE_RADIUS_SQR;
    }

    private static void prune(long now) {
        if (CACHE.size() <= MAX_ENTRIES) {
            return;
        }

        Iterator<Entry> iterator = CACHE.values().iterator();
        while (iterator.hasNext()) {
            if (now - iterator.next().tick > CACHE_TICKS) {
                iterator.remove();
            }
        }

        // If every entry is still fresh and the map remains above 512, the whole cache is dropped
        // rather than evicting selectively.
        if (CACHE.size() > MAX_ENTRIES) {
            CACHE.clear();
        }
    }

    private record Key(ResourceLocation dimension, long posLong, String profileId) {
        private static Key of(ServerLevel level, BlockPos pos, MentorTentProfile profile) {
            String id = profile == null ? "" : profile.mentorId();
            return new Key(level.dimension().location(), pos.asLong(), id);
        }
    }

    private record Entry(long tick, Set<BlockPos> blocks) {
    }
}
