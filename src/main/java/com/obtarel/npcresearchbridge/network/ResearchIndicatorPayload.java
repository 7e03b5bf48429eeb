/*
 * Server-to-client packet listing the mentors that are ready, written as a var-int count followed
 * by each ReadyMentorLine. Both ResearchIndicatorRefreshHandler and NpcResearchNetwork's indicator
 * request handler build it from FtbResearchBridge.readyMentors.
 */
package com.obtarel.npcresearchbridge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ResearchIndicatorPayload(List<ReadyMentorLine> readyMentors) implements CustomPacketPayload {
    public static final Type<ResearchIndicatorPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elsatec_core", "research_indicators")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ResearchIndicatorPayload> STREAM_CODEC = StreamCodec.ofMember(
            ResearchIndicatorPayload::write,
            ResearchIndicatorPayload::read
    );

    public ResearchIndicatorPayload(List<ReadyMentorLine> readyMentors) {
        // List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not
        // reach the payload, and it throws NullPointerException for a null list or a null element.
        this.readyMentors = List.copyOf(readyMentors);
    }

    public static ResearchIndicatorPayload read(RegistryFriendlyByteBuf buffer) {
        int count = buffer.readVarInt();
        List<ReadyMentorLine> mentors = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            mentors.add(ReadyMentorLine.read(buffer));
        }
        return new ResearchIndicatorPayload(mentors);
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(readyMentors.size());
        for (ReadyMentorLine mentor : readyMentors) {
            mentor.write(buffer);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
