package com.obtarel.echoesoptim.rendu;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Cache des scans d'entites cote client, par classe, invalide a chaque tick client ou changement de niveau.
 */
public final class ClientScanCache {

    private record Entry(AABB box, List<?> result) {}

    private static final Reference2ObjectOpenHashMap<Class<?>, Entry> ENTRIES = new Reference2ObjectOpenHashMap<>(8);

    private static int clientTick;
    /** Valeur impossible au depart pour forcer l'invalidation au premier appel. */
    private static int stamp = Integer.MIN_VALUE;
    private static Level level;

    private ClientScanCache() {}

    public static void onClientTick() {
        clientTick++;
    }

    public static void clear() {
        ENTRIES.clear();
        level = null;
        stamp = Integer.MIN_VALUE;
    }

    /**
     * Ne sert que sur le thread de rendu et avec une boite ; sinon le scan est fait directement.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> List<T> get(Level level, Class<T> type, AABB box, Operation<List<T>> scan) {
        // The cache is bypassed off the render thread or without a box, so its static state is
        // touched from one thread only.
        if (type == null || box == null || !RenderSystem.isOnRenderThread()) {
            return scan.call(level, type, box);
        }
        // Entries last one client tick on one level; a new tick or a level switch drops them all.
        if (stamp != clientTick || ClientScanCache.level != level) {
            ENTRIES.clear();
            stamp = clientTick;
            ClientScanCache.level = level;
        }
        Entry entry = ENTRIES.get(type);
        // One box is kept per class: another box for the same class replaces the entry, so
        // alternating boxes rescan every time. Hits return the same list instance.
        if (entry != null && entry.box.equals(box)) return (List<T>) entry.result;
        List<T> result = scan.call(level, type, box);
        ENTRIES.put(type, new Entry(box, result));
        return result;
    }
}
