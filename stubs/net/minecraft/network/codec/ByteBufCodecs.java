// Stand-in for Minecraft's ByteBufCodecs: only what elsatec_core calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.ofMember((value, buffer) -> buffer.writeBoolean(value), ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.ofMember(
            (value, buffer) -> new FriendlyByteBuf(buffer).writeVarInt(value), buffer -> new FriendlyByteBuf(buffer).readVarInt());

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.ofMember((value, buffer) -> new FriendlyByteBuf(buffer).writeUtf(value, maxLength),
                buffer -> new FriendlyByteBuf(buffer).readUtf(maxLength));
    }
}
