/*
 * Network payload for a single mentor binding: a dimension, colony and citizen triple paired with
 * an npc id, plus an active flag. ClientBinding uses that flag to store or drop the binding.
 */
package com.obtarel.mentorbook;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BindingPayload(boolean active, String dimension, int colony, int citizen, String npc) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<BindingPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("echoes_book", "binding"));

    /**
     * Fields are written and read in this order. Strings over 256 characters (dimension) or 80
     * characters (npc) fail to encode or decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BindingPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, BindingPayload::active,
            ByteBufCodecs.stringUtf8(256), BindingPayload::dimension,
            ByteBufCodecs.VAR_INT, BindingPayload::colony,
            ByteBufCodecs.VAR_INT, BindingPayload::citizen,
            ByteBufCodecs.stringUtf8(80), BindingPayload::npc,
            BindingPayload::new);

    /**
     * The active flag comes from record.settled(), so an unsettled record builds a payload that
     * tells clients to remove the binding.
     */
    public static BindingPayload from(MentorRecord record) {
        return new BindingPayload(record.settled(), record.dimension, record.colonyId, record.citizenId, record.npcId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
