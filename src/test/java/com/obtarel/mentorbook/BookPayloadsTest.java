/*
 * Encodes each book payload into a buffer, decodes it again, and checks that the result equals the
 * original and that no bytes remain. The test covers the context, action, binding, movement and
 * research request payloads, plus the 32-character limit on a quest id.
 */
package com.obtarel.mentorbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class BookPayloadsTest {
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        T read = codec.decode(buffer);
        // Zero readable bytes shows that the decoder consumed exactly what the encoder wrote.
        assertEquals(0, buffer.readableBytes());
        return read;
    }

    @Test
    void everyPayloadReadsBackAsWritten() {
        CompoundTag data = new CompoundTag();
        data.putString("Npc", "theron");
        data.putBoolean("Manage", true);
        BookContextPayload context = new BookContextPayload(42, true, data);
        assertEquals(context, roundTrip(BookContextPayload.CODEC, context));
        // A 32-character quest id is accepted.
        BookActionPayload action = new BookActionPayload(42, 6, 2, "q".repeat(32));
        assertEquals(action, roundTrip(BookActionPayload.CODEC, action));
        BindingPayload binding = new BindingPayload(true, "minecraft:overworld", 3, 300, "cogsworth");
        assertEquals(binding, roundTrip(BindingPayload.CODEC, binding));
        MovementPayload movement = new MovementPayload(1, "Following at a comfortable distance.");
        assertEquals(movement, roundTrip(MovementPayload.CODEC, movement));
        assertEquals(new ResearchRequestPayload(7), roundTrip(ResearchRequestPayload.CODEC, new ResearchRequestPayload(7)));

        // A quest id past 32 characters is refused.
        assertThrows(RuntimeException.class, () -> roundTrip(BookActionPayload.CODEC, new BookActionPayload(1, 1, 0, "q".repeat(33))));
    }
}
