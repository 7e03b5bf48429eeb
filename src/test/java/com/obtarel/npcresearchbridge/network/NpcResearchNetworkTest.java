/*
 * Registers the bridge's payloads and checks the five at version 1 along with their direction. It
 * then sends two client requests to a server player and reads the last payload that player was
 * sent in reply.
 */
package com.obtarel.npcresearchbridge.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obtarel.createechoescore.TestMod;
import com.obtarel.npcresearchbridge.BridgeFixture;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.junit.jupiter.api.Test;

class NpcResearchNetworkTest {
    @Test
    void fivePayloadsAtVersionOneAndTheServerAnswers() {
        RegisterPayloadHandlersEvent event = TestMod.modBus().post(new RegisterPayloadHandlersEvent());
        // toClient is true for the three payloads the server sends and false for the two the
        // client sends. toMap throws on a repeated id, so each id must appear only once at version
        // 1.
        assertEquals(Map.of("elsatec_core:open_research_screen", true, "elsatec_core:research_indicators", true,
                "elsatec_core:mentor_speech_bubble", true, "elsatec_core:submit_research", false,
                "elsatec_core:research_indicator_request", false),
                event.registrations().stream().filter(registration -> registration.version().equals("1"))
                        .collect(Collectors.toMap(registration -> registration.type().id().toString(), registration -> registration.toClient())));

        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        // A submission applies nothing: the mentor's locked dossier comes back.
        BridgeFixture.arrive(new SubmitResearchPayload("finn", "gears", "0A1B"), player);
        OpenResearchScreenPayload locked = (OpenResearchScreenPayload) player.sentPayloads().getLast();
        assertEquals(List.of("finn", "LOCKED"), List.of(locked.npcId(), locked.state()));
        BridgeFixture.arrive(ResearchIndicatorRequestPayload.INSTANCE, player);
        // No mentor is ready, so the reply to an indicator request carries an empty list.
        assertEquals(new ResearchIndicatorPayload(List.of()), player.sentPayloads().getLast());
    }
}
