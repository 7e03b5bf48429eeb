/*
 * Server-to-client packet that carries the mentor book context. BookService.refresh builds the
 * data tag and sends it with the entity id and an open flag. The codec writes the three fields as
 * a var-int, a boolean and NBT, and reads them back in the same order.
 */
package com.obtarel.mentorbook;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server-to-client mentor book context: the mentor entity, whether to open the book, and its data. */
public record BookContextPayload(int entityId, boolean open, CompoundTag data) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<BookContextPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("elsatec_core", "mentor_book_context"));
    /**
     * ofMember pairs the instance writer with the static reader, so both must keep the same field
     * order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BookContextPayload> CODEC = StreamCodec.ofMember(
            BookContextPayload::write, BookContextPayload::read);

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeBoolean(open);
        buffer.writeNbt(data);
    }

    private static BookContextPayload read(RegistryFriendlyByteBuf buffer) {
        int id = buffer.readVarInt();
        boolean open = buffer.readBoolean();
        CompoundTag data = buffer.readNbt();
        // A null NBT read becomes an empty tag, so receivers always get a non-null data field.
        return new BookContextPayload(id, open, data == null ? new CompoundTag() : data);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
