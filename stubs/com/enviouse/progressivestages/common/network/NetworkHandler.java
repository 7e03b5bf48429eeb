// Stand-in for Progressive Stages' NetworkHandler: only what elsatec_core calls.
package com.enviouse.progressivestages.common.network;

import com.enviouse.progressivestages.common.api.StageId;
import com.enviouse.progressivestages.common.lock.LockRegistry;

import java.util.Map;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NetworkHandler {
    private NetworkHandler() {
    }

    /**
     * Builds the lock data from the lock registry and sends it to the player.
     */
    public static void sendLockSync(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new LockSyncPayload(LockRegistry.getInstance().snapshot()));
    }

    private record LockSyncPayload(Map<String, Map<Object, Set<StageId>>> locks) implements CustomPacketPayload {
        private static final Type<LockSyncPayload> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("progressivestages", "lock_sync"));

        @Override
        public Type<LockSyncPayload> type() {
            return TYPE;
        }
    }
}
