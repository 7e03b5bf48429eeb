/*
 * Request to perform a numbered action on a mentor entity. BookService.handle checks it and
 * dispatches on the action code; choice and questId are used by only some codes.
 */
package com.obtarel.mentorbook;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BookActionPayload(int entityId, int action, int choice, String questId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<BookActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("echoes_book", "book_action"));
    /**
     * Hand-written codec: encode and decode must keep the same field order (three var-ints, then a
     * string). The quest id is limited to 32 characters on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BookActionPayload> CODEC = new StreamCodec<>() {
        @Override
        public BookActionPayload decode(RegistryFriendlyByteBuf buffer) {
            // The arguments are evaluated left to right, so the var-ints fill entityId, action and
            // choice in the order encode wrote them.
            return new BookActionPayload(buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readUtf(32));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, BookActionPayload payload) {
            buffer.writeVarInt(payload.entityId);
            buffer.writeVarInt(payload.action);
            buffer.writeVarInt(payload.choice);
            buffer.writeUtf(payload.questId, 32);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
