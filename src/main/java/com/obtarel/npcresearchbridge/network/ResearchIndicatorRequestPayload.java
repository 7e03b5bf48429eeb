/*
 * Empty client-to-server packet that asks the server for the current indicator list. Because it
 * carries no data, write emits nothing and read returns the shared INSTANCE without touching the
 * buffer.
 */
package com.obtarel.npcresearchbridge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ResearchIndicatorRequestPayload() implements CustomPacketPayload {
    /**
     * The record has no components, so every instance is equal, and one shared instance is reused
     * for each packet that is read.
     */
    public static final ResearchIndicatorRequestPayload INSTANCE = new ResearchIndicatorRequestPayload();
    public static final Type<ResearchIndicatorRequestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elsatec_core", "research_indicator_request")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ResearchIndicatorRequestPayload> STREAM_CODEC = StreamCodec.ofMember(
            ResearchIndicatorRequestPayload::write,
            ResearchIndicatorRequestPayload::read
    );

    public static ResearchIndicatorRequestPayload read(RegistryFriendlyByteBuf buffer) {
        return INSTANCE;
    }

    public void write(RegistryFriendlyByteBuf buffer) {
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
