/*
 * Registers five custom payloads under the "elsatec_core" namespace at version "1": three go to
 * the client (research screen, indicators, speech bubble) and two go to the server (research
 * submission, indicator request). Each handler only queues its work with enqueueWork, so the real
 * handling runs on the receiving side's main thread. Client handlers pass the payload to
 * ClientResearchHooks; server handlers first require the sender to be a ServerPlayer.
 */
package com.obtarel.npcresearchbridge.network;

import com.obtarel.npcresearchbridge.client.ClientResearchHooks;
import com.obtarel.npcresearchbridge.ftb.FtbResearchBridge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NpcResearchNetwork {
    private NpcResearchNetwork() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("elsatec_core").versioned("1");
        registrar.playToClient(
                OpenResearchScreenPayload.TYPE,
                OpenResearchScreenPayload.STREAM_CODEC,
                (payload, context) -> handleOpenScreen(payload, context)
        );
        registrar.playToClient(
                ResearchIndicatorPayload.TYPE,
                ResearchIndicatorPayload.STREAM_CODEC,
                (payload, context) -> handleIndicators(payload, context)
        );
        registrar.playToClient(
                MentorSpeechBubblePayload.TYPE,
                MentorSpeechBubblePayload.STREAM_CODEC,
                (payload, context) -> handleSpeechBubble(payload, context)
        );
        // Server-bound handlers get the sending player from the context, not from the payload.
        registrar.playToServer(
                SubmitResearchPayload.TYPE,
                SubmitResearchPayload.STREAM_CODEC,
                (payload, context) -> handleSubmit(payload, context)
        );
        registrar.playToServer(
                ResearchIndicatorRequestPayload.TYPE,
                ResearchIndicatorRequestPayload.STREAM_CODEC,
                (payload, context) -> handleIndicatorRequest(payload, context)
        );
    }

    private static void handleOpenScreen(OpenResearchScreenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientResearchHooks.openResearchScreen(payload));
    }

    private static void handleIndicators(ResearchIndicatorPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientResearchHooks.updateResearchIndicators(payload));
    }

    private static void handleSpeechBubble(MentorSpeechBubblePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientResearchHooks.updateSpeechBubble(payload));
    }

    private static void handleSubmit(SubmitResearchPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Work runs only when the context player is a ServerPlayer; otherwise the submission
            // is ignored.
            if (context.player() instanceof ServerPlayer player) {
                FtbResearchBridge.submitResearch(player, payload);
            }
        });
    }

    private static void handleIndicatorRequest(ResearchIndicatorRequestPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Replies at once with the current ready-mentor list, the same send as
                // ResearchIndicatorRefreshHandler.sendNow, without queuing any delayed resends.
                PacketDistributor.sendToPlayer(player, new ResearchIndicatorPayload(FtbResearchBridge.readyMentors(player)));
            }
        });
    }
}
