/*
 * Answers every research request with a fixed locked state. Opening or submitting sends the player
 * one OpenResearchScreenPayload with a French notice that mentor research returns after moving to
 * the Journal. Status and ready-mentor queries return constants.
 */
package com.obtarel.npcresearchbridge.ftb;

import com.obtarel.npcresearchbridge.network.OpenResearchScreenPayload;
import com.obtarel.npcresearchbridge.network.ReadyMentorLine;
import com.obtarel.npcresearchbridge.network.SubmitResearchPayload;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class FtbResearchBridge {
    private FtbResearchBridge() {
    }

    /**
     * requestedQuestId is not read. npcId fills three text slots and the other slots are empty
     * strings. The state is LOCKED, the flag is false and both lists are empty.
     */
    public static void openResearch(ServerPlayer player, String npcId, String requestedQuestId) {
        PacketDistributor.sendToPlayer(
                player,
                new OpenResearchScreenPayload(
                        npcId,
                        npcId,
                        "",
                        "",
                        "",
                        npcId,
                        "",
                        "",
                        "LOCKED",
                        "Les recherches des mentors seront de nouveau disponibles après leur migration vers le Journal.",
                        false,
                        List.of(),
                        List.of()
                )
        );
    }

    /**
     * Resends the same locked screen for the payload's npcId.
     */
    public static void submitResearch(ServerPlayer player, SubmitResearchPayload payload) {
        openResearch(player, payload.npcId(), "");
    }

    public static String describeStatus(ServerPlayer player, String npcId) {
        return "Recherche en cours de migration vers le Journal";
    }

    public static List<ReadyMentorLine> readyMentors(ServerPlayer player) {
        return List.of();
    }
}
