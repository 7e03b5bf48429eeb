package com.obtarel.echoesoptim.serveur;

import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Vue d'un NBT de chunk sans ses cles de terrain. */
public final class ChunkTerrainSkip {

    private static final Set<String> TERRAIN = Set.of(
            "sections", "Heightmaps", "structures", "block_ticks", "fluid_ticks",
            "PostProcessing", "CarvingMasks", "Lights", "UpgradeData", "blending");

    private ChunkTerrainSkip() {
    }

    /** Copie superficielle sans les cles de terrain, ou {@code null} si le tag n'est pas un chunk avec sections. */
    public static CompoundTag view(Tag loaded) {
        // Only compounds with a sections list qualify. The view shares child tags with full, so
        // edits inside nested tags reach the original directly.
        if (!(loaded instanceof CompoundTag full) || !full.contains("sections", Tag.TAG_LIST)) return null;
        CompoundTag view = new CompoundTag();
        for (String key : full.getAllKeys()) {
            if (!TERRAIN.contains(key)) view.put(key, full.get(key));
        }
        return view;
    }

    /**
     * Reporte sur le compound original les cles ajoutees, remplacees ou retirees dans la vue ; les cles de terrain
     * restent intactes.
     */
    public static void writeBack(CompoundTag view, CompoundTag full) {
        // Keys are copied first because removing from full while iterating its live key set would
        // fail.
        for (String key : List.copyOf(full.getAllKeys())) {
            if (!TERRAIN.contains(key) && !view.contains(key)) full.remove(key);
        }
        for (String key : view.getAllKeys()) {
            Tag tag = view.get(key);
            // Identity compare: only tags that were replaced in the view get written back, shared
            // unchanged ones are skipped.
            if (full.get(key) != tag) full.put(key, tag);
        }
    }
}
