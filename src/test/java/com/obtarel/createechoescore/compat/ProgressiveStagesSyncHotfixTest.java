package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/**
 * Tests run no Mixin, so the server start, whose sendLockSync(null) reaches the send only through
 * ProgressiveStagesNetworkHandlerMixin, is not posted here.
 */
class ProgressiveStagesSyncHotfixTest {
    private final List<CustomPacketPayload> built = new ArrayList<>();

    @Test
    void onlyTheFirstJoinOfASessionSyncsUntilLogout() {
        TestMod.modBus();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.overworld());

        assertTrue(ProgressiveStagesSyncHotfix.isFirstJoinThisSession(player));
        // A dimension change joins a level again: its sync is cancelled.
        assertFalse(ProgressiveStagesSyncHotfix.isFirstJoinThisSession(player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        assertTrue(ProgressiveStagesSyncHotfix.isFirstJoinThisSession(player));
    }

    @Test
    void lockPayloadIsBuiltOnceAndKeptForJoinsUntilAReloadStarts() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer joining = new ServerPlayer(server.overworld());
        ServerPlayer afterReload = new ServerPlayer(server.overworld());
        ProgressiveStagesSyncHotfix.invalidateLockPayload();

        // The server start: nothing is cached, so the original builds the payload, which is kept.
        sendLockSync(null);
        sendLockSync(joining);
        assertEquals(List.of(built.get(0)), joining.sentPayloads());
        // A reload's start drops it; its end builds a fresh one for the players who join later.
        ProgressiveStagesSyncHotfix.invalidateLockPayload();
        sendLockSync(null);
        sendLockSync(afterReload);
        assertEquals(2, built.size());
        assertEquals(List.of(built.get(1)), afterReload.sentPayloads());
    }

    /**
     * NetworkHandler.sendLockSync as ProgressiveStagesNetworkHandlerMixin makes it: its HEAD
     * handler, then the original, whose send of the payload it builds goes to cacheAndSend.
     */
    private void sendLockSync(ServerPlayer player) {
        if (!ProgressiveStagesSyncHotfix.sendCachedLockPayload(player)) {
            CustomPacketPayload payload = new LockSync(built.size());
            built.add(payload);
            ProgressiveStagesSyncHotfix.cacheAndSend(player, payload);
        }
    }

    private record LockSync(int build) implements CustomPacketPayload {
        private static final Type<LockSync> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("progressivestages", "lock_sync"));

        @Override
        public Type<LockSync> type() {
            return TYPE;
        }
    }
}
