package com.obtarel.createechoescore.perf;

import net.minecraft.world.item.ItemStack;

/** Identity-keyed cache; a new entry evicts whatever shares its slot. */
public final class JeiStackCache {
    /**
     * Must be a power of two, because slot masks with SIZE - 1.
     */
    public static final int SIZE = 8192;
    private JeiStackCache() {}

    private static final Entry[] TABLE = new Entry[SIZE];

    private record Entry(Object key, ItemStack stack) {}

    public static ItemStack get(Object key) {
        Entry entry = TABLE[slot(key)];
        // Keys compare by identity; an equal but distinct key misses.
        return entry != null && entry.key == key ? entry.stack : null;
    }

    public static void put(Object key, ItemStack stack) {
        // Replaces whatever entry shares this slot; there is no global clear.
        TABLE[slot(key)] = new Entry(key, stack);
    }

    private static int slot(Object key) {
        int hash = System.identityHashCode(key);
        // Folds the high bits into the low ones. Hash 0x12345678 maps to slot 0x044C.
        return (hash ^ (hash >>> 16)) & (SIZE - 1);
    }
}
