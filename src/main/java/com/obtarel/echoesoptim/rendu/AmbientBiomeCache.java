package com.obtarel.echoesoptim.rendu;

import it.unimi.dsi.fastutil.objects.Reference2BooleanOpenHashMap;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Verdicts memorises par filtre et par biome, compares par identite.
 */
public final class AmbientBiomeCache {

    /** Cles faibles : une entree disparait quand son filtre n'est plus reference. */
    private static final Map<Object, Reference2BooleanOpenHashMap<Object>> MATCHES = new WeakHashMap<>();

    /** Incremente pour invalider tout le cache au prochain {@link #get}. */
    private static final AtomicInteger EPOCH = new AtomicInteger();

    private static int seenEpoch;

    private AmbientBiomeCache() {}

    public static void bumpEpoch() {
        EPOCH.incrementAndGet();
    }

    public static void clear() {
        MATCHES.clear();
    }

    /** {@code -1} = inconnu, il faut tester. */
    public static int get(Object filter, Object biome) {
        int epoch = EPOCH.get();
        if (epoch != seenEpoch) {
            seenEpoch = epoch;
            MATCHES.clear();
        }
        Reference2BooleanOpenHashMap<Object> row = MATCHES.get(filter);
        // containsKey comes first because getBoolean gives false for a missing key, which would
        // look like a cached no instead of -1.
        if (row == null || !row.containsKey(biome)) return -1;
        return row.getBoolean(biome) ? 1 : 0;
    }

    public static void put(Object filter, Object biome, boolean match) {
        MATCHES.computeIfAbsent(filter, f -> new Reference2BooleanOpenHashMap<>()).put(biome, match);
    }
}
