// Stand-in for Minecraft's ByteBufCodecs: only what elsatec_core calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.ofMember((value, buffer) -> buffer.writeBoolean(value), ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.ofMember(
            (value, buffer) -> friendly(buffer).writeVarInt(value), buffer -> friendly(buffer).readVarInt());

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.ofMember((value, buffer) -> friendly(buffer).writeUtf(value, maxLength),
                buffer -> friendly(buffer).readUtf(maxLength));
    }

    /**
     * A friendly buffer is used as it is: a new wrapper would read and write at its own indices.
     */
    private static FriendlyByteBuf friendly(ByteBuf buffer) {
        return buffer instanceof FriendlyByteBuf friendly ? friendly : new FriendlyByteBuf(buffer);
    }
}
