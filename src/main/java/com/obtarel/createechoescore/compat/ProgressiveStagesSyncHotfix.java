/*
 * Caches the ProgressiveStages lock-sync payload for each server session and tracks which players
 * have joined during it. On server start both are cleared and NetworkHandler.sendLockSync is
 * called with no player. cacheAndSend stores a payload and sends it only when given a player, so a
 * null-player call just fills the cache for sendCachedLockPayload to resend later. Logout removes
 * a player from the joined set, so isFirstJoinThisSession is true again on their next login.
 */
package com.obtarel.createechoescore.compat;

import com.enviouse.progressivestages.common.network.NetworkHandler;
import com.obtarel.createechoescore.CreateEchoesCore;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ProgressiveStagesSyncHotfix {
    private static final Set<UUID> CONNECTED_PLAYERS = ConcurrentHashMap.newKeySet();
    /**
     * volatile so a payload cached on one thread is visible to other threads reading it to send.
     */
    private static volatile CustomPacketPayload cachedLockPayload;
    /**
     * Read and written only inside the synchronized register, so the listeners are added once.
     */
    private static boolean registered;

    private ProgressiveStagesSyncHotfix() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }

        registered = true;
        // Lowest priority runs the cache rebuild after other server-starting listeners.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST,
                ProgressiveStagesSyncHotfix::onServerStarting);
        NeoForge.EVENT_BUS.addListener(ProgressiveStagesSyncHotfix::onPlayerLoggedOut);
    }

    private static void onServerStarting(ServerStartingEvent event) {
        resetServerState();
        long startedAt = System.nanoTime();
        NetworkHandler.sendLockSync(null);
        // Integer division truncates, e.g. 2,500,000 ns logs as 2 ms.
        long tookMs = (System.nanoTime() - startedAt) / 1_000_000L;
        CreateEchoesCore.LOGGER.info("Cached ProgressiveStages lock payload in {} ms", tookMs);
    }

    private static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        forget(event.getEntity().getUUID());
    }

    public static boolean isFirstJoinThisSession(ServerPlayer player) {
        // Set.add is true only for a UUID not yet present, so the first call per player in a
        // session is true and later ones are false until logout or server start.
        return CONNECTED_PLAYERS.add(player.getUUID());
    }

    private static void forget(UUID uuid) {
        CONNECTED_PLAYERS.remove(uuid);
    }

    public static boolean sendCachedLockPayload(ServerPlayer player) {
        CustomPacketPayload cachedPayload = cachedLockPayload;
        // False means nothing is cached; true with a null player means a payload exists but
        // nothing was sent.
        if (cachedPayload == null) {
            return false;
        }

        if (player != null) {
            PacketDistributor.sendToPlayer(player, cachedPayload);
        }
        return true;
    }

    public static void cacheAndSend(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... others) {
        // Only the first payload is cached; the extra payloads are sent alongside it but not kept.
        cachedLockPayload = payload;
        if (player != null) {
            PacketDistributor.sendToPlayer(player, payload, others);
        }
    }

    public static void invalidateLockPayload() {
        // After this, sendCachedLockPayload reports false until cacheAndSend stores a new payload.
        cachedLockPayload = null;
    }

    private static void resetServerState() {
        CONNECTED_PLAYERS.clear();
        invalidateLockPayload();
    }
}
