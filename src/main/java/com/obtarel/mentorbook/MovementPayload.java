/*
 * Carries a movement mode and a status message to a player and keeps the last payload received in
 * a static field. The codec writes the mode as a var-int, then the message capped at 512
 * characters, and reads them back in that order. accept replaces the held payload, and clearClient
 * resets it to mode 0 with the ready message.
 */
package com.obtarel.mentorbook;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MovementPayload(int mode, String message) implements CustomPacketPayload {
    public static final Type<MovementPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("echoes_book", "movement_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, MovementPayload> CODEC = new StreamCodec<>() {
        @Override
        public MovementPayload decode(RegistryFriendlyByteBuf buffer) { return new MovementPayload(buffer.readVarInt(), buffer.readUtf(512)); }
        @Override
        public void encode(RegistryFriendlyByteBuf buffer, MovementPayload payload) {
            buffer.writeVarInt(payload.mode);
            buffer.writeUtf(payload.message, 512);
        }
    };

    /**
     * Also the value that clearClient restores, so both must stay identical.
     */
    private static MovementPayload current = new MovementPayload(0, "Ready for your instructions.");

    public static MovementPayload client() { return current; }
    public static void accept(MovementPayload payload) { current = payload; }
    public static void clearClient() { current = new MovementPayload(0, "Ready for your instructions."); }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
