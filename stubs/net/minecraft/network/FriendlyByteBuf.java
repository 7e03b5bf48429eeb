// Stand-in for Minecraft's FriendlyByteBuf: only what elsatec_core calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import net.minecraft.core.BlockPos;

/**
 * A view over a netty buffer with the host's own encodings added.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong((long) (pos.getX() & 0x3FFFFFF) << 38 | (long) (pos.getZ() & 0x3FFFFFF) << 12 | pos.getY() & 0xFFF);
        return this;
    }

    public BlockPos readBlockPos() {
        long packed = readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
