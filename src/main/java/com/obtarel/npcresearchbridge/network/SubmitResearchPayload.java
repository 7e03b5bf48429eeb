/*
 * Network payload carrying three string ids for a research submission under a fixed packet type;
 * the stream codec sends encoding to write and decoding to read.
 */
package com.obtarel.npcresearchbridge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SubmitResearchPayload(String npcId, String researchId, String questId) implements CustomPacketPayload {

    public static final Type<SubmitResearchPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elsatec_core", "submit_research"));

    /**
     * ofMember pairs the instance write method with the static read factory as one codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SubmitResearchPayload> STREAM_CODEC = StreamCodec.ofMember(
        (payload, buf) -> payload.write(buf),
        buf -> read(buf)
    );

    // Deserialization
    public static SubmitResearchPayload read(RegistryFriendlyByteBuf buf) {
        // Fields are read in the same order write emits them, so reordering either side alone
        // would swap the ids.
        return new SubmitResearchPayload(
            buf.readUtf(Short.MAX_VALUE),
            buf.readUtf(Short.MAX_VALUE),
            buf.readUtf(Short.MAX_VALUE)
        );
    }

    // Serialization
    public void write(RegistryFriendlyByteBuf buf) {
        // Each string is capped at Short.MAX_VALUE (32767) characters, and a longer one makes
        // encoding fail.
        buf.writeUtf(npcId, Short.MAX_VALUE);
        buf.writeUtf(researchId, Short.MAX_VALUE);
        buf.writeUtf(questId, Short.MAX_VALUE);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
