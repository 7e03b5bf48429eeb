/*
 * Carries a single entity id as a custom packet payload. A composite codec writes and reads it as
 * one var-int.
 */
package com.obtarel.mentorbook;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ResearchRequestPayload(int entityId) implements CustomPacketPayload {
    /**
     * The namespace and path must match what the receiving side registers, or the payload cannot
     * be routed.
     */
    public static final Type<ResearchRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("echoes_book", "research_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ResearchRequestPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, ResearchRequestPayload::entityId, ResearchRequestPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
