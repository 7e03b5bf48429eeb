/*
 * Wraps the uncached hut search in one concurrent map for the whole process, keyed by level
 * identity, mentor id and 128-block x/z region. Entries last 6000 game ticks, and misses are
 * cached too. A cached hit is checked again for distance, a loaded chunk and a still-valid mentor
 * home before it is returned. An expired entry or one that fails those checks is removed, and the
 * search runs again.
 */
package com.obtarel.createechoescore.content.daisy;

import com.obtarel.createechoescore.content.mentor.MentorTentProfile;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Briefly caches positive and negative mentor hut lookups per level, mentor
 * and region, so repeated lookups do not rescan the same search area.
 *
 * The actual search happens in DaisySettlementHandler.
 */
public final class DaisySettlementRecoveryPatch {

    /**
     * 20 × 300 = 6000 ticks, which is 300 seconds at 20 ticks per second.
     */
    private static final long CACHE_TTL_TICKS = 20L * 300L;
    private static final int CACHE_REGION_SIZE = 128;
    private static final int MAX_CACHE_ENTRIES = 1024;
    /**
     * This is the square of the 96-block radius, 9216, compared against squared distance so no
     * square root is needed.
     */
    private static final long MAX_DISTANCE_SQUARED = 96L * 96L;

    private static final ConcurrentMap<CacheKey, CacheEntry> HUT_CACHE = new ConcurrentHashMap<>();

    private DaisySettlementRecoveryPatch() {
    }

    public static Optional<BlockPos> findNearestMentorHut(final ServerLevel level,
                                                          final BlockPos center,
                                                          final MentorTentProfile profile) {
        // Null input returns empty without searching or touching the cache.
        if (level == null || center == null || profile == null) {
            return Optional.empty();
        }

        final long now = level.getGameTime();
        // floorDiv rounds toward negative infinity, so x = -1 falls in region -1, x = 127 in
        // region 0 and x = 128 in region 1. Negative coordinates therefore never share region 0
        // with positive ones.
        final CacheKey key = new CacheKey(
            System.identityHashCode(level),
            profile.mentorId(),
            Math.floorDiv(center.getX(), CACHE_REGION_SIZE),
            Math.floorDiv(center.getZ(), CACHE_REGION_SIZE)
        );

        final CacheEntry cached = HUT_CACHE.get(key);
        if (cached != null && now < cached.expiresAt()) {
            // A cached miss returns empty with no new search until it expires.
            if (cached.position() == null) {
                return Optional.empty();
            }

            final BlockPos cachedPos = cached.position();
            // Example: for center (0,64,0) and cached (100,64,0), dx² = 10000 > 9216, so the entry
            // is dropped and the search runs again.
            if (withinRecoveryRadius(center, cachedPos) && level.hasChunkAt(cachedPos) && DaisySettlementHandler.isMentorHomeAt(level, cachedPos, profile)) {
                return Optional.of(cachedPos);
            }

            // The two-argument remove deletes only if the key still maps to this entry, so an
            // entry another thread just replaced is kept.
            HUT_CACHE.remove(key, cached);
        } else if (cached != null) {
            HUT_CACHE.remove(key, cached);
        }

        final Optional<BlockPos> found = DaisySettlementHandler.findNearestMentorHutUncached(level, center, profile)
            .map(BlockPos::immutable);

        // At 1024 entries the whole cache is emptied rather than evicting single entries.
        if (HUT_CACHE.size() >= MAX_CACHE_ENTRIES) {
            HUT_CACHE.clear();
        }

        // A miss is stored as a null position with the same 6000-tick expiry.
        HUT_CACHE.put(key, new CacheEntry(found.orElse(null), now + CACHE_TTL_TICKS));
        return found;
    }

    public static void clear() {
        HUT_CACHE.clear();
    }

    private static boolean withinRecoveryRadius(final BlockPos center, final BlockPos other) {
        // Casting to long keeps the squared differences from overflowing int.
        final long dx = (long) center.getX() - other.getX();
        final long dy = (long) center.getY() - other.getY();
        final long dz = (long) center.getZ() - other.getZ();
        return (dx * dx) + (dy * dy) + (dz * dz) <= MAX_DISTANCE_SQUARED;
    }

    private record CacheKey(int levelIdentity, String mentorId, int regionX, int regionZ) {
    }

    private record CacheEntry(BlockPos position, long expiresAt) {
    }
}
