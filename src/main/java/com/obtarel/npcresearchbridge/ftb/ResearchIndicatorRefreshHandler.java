/*
 * Sends a player the list of ready mentors, either at once or as a short series of delayed
 * resends. schedule queues one entry per player, replacing any entry already pending for that
 * player. onServerTick, which must be wired to the server post-tick event, sends each due entry
 * and requeues it until its remaining sends reach zero. PENDING_REFRESHES is the state shared by
 * both methods.
 */
package com.obtarel.npcresearchbridge.ftb;

import com.obtarel.npcresearchbridge.network.ResearchIndicatorPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ResearchIndicatorRefreshHandler {
    /**
     * Counts total sends per schedule, not extra ones: scheduled at tick 100, the payload goes out
     * at tick 108 and again at tick 116, then the entry is dropped.
     */
    private static final int REFRESH_RETRIES = 2;
    private static final int REFRESH_DELAY_TICKS = 8;
    private static final List<PendingRefresh> PENDING_REFRESHES = new ArrayList<>();

    private ResearchIndicatorRefreshHandler() {
    }

    public static void sendNow(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new ResearchIndicatorPayload(FtbResearchBridge.readyMentors(player)));
    }

    public static void schedule(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;

        UUID playerId = player.getUUID();
        // Drops any earlier entry for this player so repeated calls restart the countdown instead
        // of piling up sends.
        PENDING_REFRESHES.removeIf(pending -> pending.playerId().equals(playerId));
        PENDING_REFRESHES.add(new PendingRefresh(
                playerId,
                server.getTickCount() + REFRESH_DELAY_TICKS,
                REFRESH_RETRIES
        ));
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING_REFRESHES.isEmpty()) return;

        MinecraftServer server = event.getServer();
        int tickCount = server.getTickCount();
        // Requeued entries are gathered here and appended after the loop, because adding to the
        // list while its iterator is active would throw ConcurrentModificationException.
        List<PendingRefresh> nextRefreshes = new ArrayList<>();
        Iterator<PendingRefresh> iterator = PENDING_REFRESHES.iterator();
        while (iterator.hasNext()) {
            PendingRefresh pending = iterator.next();
            if (tickCount < pending.dueTick()) continue;

            ServerPlayer player = server.getPlayerList().getPlayer(pending.playerId());
            // The entry is removed before the null check, so a player who is no longer online is
            // forgotten rather than retried.
            iterator.remove();
            if (player == null) continue;

            sendNow(player);
            int remaining = pending.remainingSends() - 1;
            if (remaining > 0) {
                nextRefreshes.add(new PendingRefresh(
                        pending.playerId(),
                        tickCount + REFRESH_DELAY_TICKS,
                        remaining
                ));
            }
        }

        PENDING_REFRESHES.addAll(nextRefreshes);
    }

    private record PendingRefresh(UUID playerId, int dueTick, int remainingSends) {
    }
}
