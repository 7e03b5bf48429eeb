package com.obtarel.echoesoptim.menus;

import com.google.common.collect.MapMaker;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * Per-tick memo for EMF's NBT condition results. Results are kept per (entry, property) pair, keyed weakly by entity
 * identity, and dropped on every gui tick or level change.
 */
public final class EmfNbtTickMemo {
    private EmfNbtTickMemo() {
    }

    // Render thread only
    private static final Map<String, Map<String, Map<Object, Boolean>>> RESULTS = new IdentityHashMap<>();
    /**
     * Held weakly so the memo never keeps a previous level alive.
     */
    private static WeakReference<Object> level = new WeakReference<>(null);
    private static int tick = Integer.MIN_VALUE;

    /**
     * The memo for one (entry, property) pair this tick, or {@code null} off the render thread or without a level.
     */
    public static Map<Object, Boolean> forQuery(String entryKey, String property) {
        if (!RenderSystem.isOnRenderThread()) {
            return null;
        }
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.level == null) {
            return null;
        }
        // Reset on each gui tick or level change
        int now = client.gui.getGuiTicks();
        if (now != tick || client.level != level.get()) {
            RESULTS.clear();
            tick = now;
            level = new WeakReference<>(client.level);
        }
        // Guava's weakKeys compares by identity and drops entries once the entity is collected.
        // Concurrency level 1 suits a single thread.
        return RESULTS.computeIfAbsent(entryKey, k -> new IdentityHashMap<>()).computeIfAbsent(property, k -> new MapMaker().weakKeys().concurrencyLevel(1).makeMap());
    }
}
