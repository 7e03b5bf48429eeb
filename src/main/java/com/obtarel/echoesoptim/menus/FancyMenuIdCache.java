package com.obtarel.echoesoptim.menus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Memoizes Fancy Menu identifier lookups by their raw identifier string. Caching is only active once {@link #hooked}
 * is set; {@link #invalidate()} drops every cached value.
 */
public final class FancyMenuIdCache {
    private FancyMenuIdCache() {
    }

    // Stands in for a cached null result
    private static final Object NULL = new Object();

    private static final Map<String, Object> VALID = new ConcurrentHashMap<>();
    private static final Map<String, Object> BEST = new ConcurrentHashMap<>();
    private static final Map<String, Object> UNIVERSAL = new ConcurrentHashMap<>();
    private static final Map<String, Object> BLACKLISTED = new ConcurrentHashMap<>();

    /**
     * Bumped by `invalidate()`. `get()` only stores a fresh resolve if the generation is unchanged across it, so a
     * value computed before an invalidation never stays in the maps after it.
     */
    private static volatile int generation;

    /**
     * Enables caching; false by default.
     */
    public static volatile boolean hooked;

    /**
     * The generation is bumped before clearing, so a resolve already running when invalidation
     * starts will not keep its result.
     */
    public static void invalidate() {
        generation++;
        VALID.clear();
        BEST.clear();
        UNIVERSAL.clear();
        BLACKLISTED.clear();
    }

    private static <T> T get(Map<String, Object> map, String key, Supplier<T> resolve) {
        // Null keys and an unhooked cache resolve directly
        if (key == null || !hooked) {
            return resolve.get();
        }
        Object cached = map.get(key);
        if (cached != null) {
            return cached == NULL ? null : (T) cached;
        }
        // The generation is read before resolving, so any invalidation during resolve.get() blocks
        // the store; one that starts between the check and the put takes the stored value back out.
        int gen = generation;
        T resolved = resolve.get();
        if (gen == generation) {
            Object stored = resolved == null ? NULL : resolved;
            map.put(key, stored);
            if (gen != generation) {
                map.remove(key, stored);
            }
        }
        return resolved;
    }

    public static boolean valid(String key, Supplier<Boolean> resolve) {
        return get(VALID, key, resolve);
    }

    public static String best(String key, Supplier<String> resolve) {
        return get(BEST, key, resolve);
    }

    public static String universal(String key, Supplier<String> resolve) {
        return get(UNIVERSAL, key, resolve);
    }

    public static boolean blacklisted(String key, Supplier<Boolean> resolve) {
        return get(BLACKLISTED, key, resolve);
    }
}
