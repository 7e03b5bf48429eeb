/*
 * Server-to-client packet carrying an entity id, a text and a tick count, encoded as var-int,
 * string, var-int. STREAM_CODEC wraps write and read, so the two must keep matching order; TYPE's
 * id is what NpcResearchNetwork registers.
 */
package com.obtarel.npcresearchbridge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MentorSpeechBubblePayload(int entityId, String text, int ticks) implements CustomPacketPayload {
    public static final Type<MentorSpeechBubblePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elsatec_core", "mentor_speech_bubble")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, MentorSpeechBubblePayload> STREAM_CODEC = StreamCodec.ofMember(
            MentorSpeechBubblePayload::write,
            MentorSpeechBubblePayload::read
    );

    public static MentorSpeechBubblePayload read(RegistryFriendlyByteBuf buffer) {
        return new MentorSpeechBubblePayload(
                buffer.readVarInt(),
                buffer.readUtf(Short.MAX_VALUE),
                buffer.readVarInt()
        );
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        // Uses the same length cap that read passes to readUtf, so both sides agree on the maximum
        // text length.
        buffer.writeUtf(text, Short.MAX_VALUE);
        buffer.writeVarInt(ticks);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
