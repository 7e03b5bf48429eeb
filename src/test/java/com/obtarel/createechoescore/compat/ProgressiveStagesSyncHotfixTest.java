package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;

class ProgressiveStagesSyncHotfixTest {
    @Test
    void onlyTheFirstJoinOfASessionSyncsUntilLogoutOrRestart() {
        TestMod.modBus();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.overworld());
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));

        assertTrue(ProgressiveStagesSyncHotfix.isFirstJoinThisSession(player));
        // A dimension change joins a level again: its sync is cancelled.
        assertFalse(ProgressiveStagesSyncHotfix.isFirstJoinThisSession(player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        assertTrue(ProgressiveStagesSyncHotfix.isFirstJoinThisSession(player));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        assertTrue(ProgressiveStagesSyncHotfix.isFirstJoinThisSession(player));
    }
}
