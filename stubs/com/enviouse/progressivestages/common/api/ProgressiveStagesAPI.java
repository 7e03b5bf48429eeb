// Stand-in for Progressive Stages' ProgressiveStagesAPI: only what elsatec_core calls.
package com.enviouse.progressivestages.common.api;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Each player's stages, by UUID; granting a new stage posts StageChangeEvent on the game bus.
 */
public final class ProgressiveStagesAPI {
    private static final Map<UUID, Set<StageId>> STAGES = new ConcurrentHashMap<>();

    private ProgressiveStagesAPI() {
    }

    public static Set<StageId> getStages(ServerPlayer player) {
        return Set.copyOf(STAGES.getOrDefault(player.getUUID(), Set.of()));
    }

    public static boolean hasStage(ServerPlayer player, String stage) {
        return getStages(player).contains(new StageId(stage));
    }

    public static void grantStage(ServerPlayer player, StageId stage) {
        if (STAGES.computeIfAbsent(player.getUUID(), id -> ConcurrentHashMap.newKeySet()).add(stage)) {
            NeoForge.EVENT_BUS.post(new StageChangeEvent(player, true));
        }
    }
}
