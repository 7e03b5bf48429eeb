// Stand-in for Minecraft's FriendlyByteBuf: only what elsatec_core calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

/**
 * A view over a netty buffer with the host's own encodings added.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        // A DuplicatedByteBuf keeps its own indices, so reading here leaves the source's unmoved,
        // unlike Minecraft, which delegates to the source.
        super(source);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong((long) (pos.getX() & 0x3FFFFFF) << 38 | (long) (pos.getZ() & 0x3FFFFFF) << 12 | pos.getY() & 0xFFF);
        return this;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        return (int) readVar(5);
    }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    public long readVarLong() {
        return readVar(10);
    }

    private long readVar(int maxBytes) {
        long value = 0;
        for (int i = 0; ; i++) {
            if (i >= maxBytes) {
                throw new IllegalArgumentException("VarInt too big");
            }
            byte next = readByte();
            value |= (long) (next & 0x7F) << (i * 7);
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    /**
     * UTF-8 bytes after their count; a string longer than maxLength characters is refused both
     * ways.
     */
    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String readUtf(int maxLength) {
        // The count is not checked against three times maxLength before allocating, as Minecraft
        // does; a negative count throws NegativeArraySizeException.
        byte[] bytes = new byte[readVarInt()];
        readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("The received string is longer than the maximum of " + maxLength);
        }
        return text;
    }

    public FriendlyByteBuf writeNbt(Tag tag) {
        try {
            if (tag == null) {
                writeByte(Tag.TAG_END);
            } else {
                NbtIo.writeAnyTag(tag, new ByteBufOutputStream(this));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag readNbt() {
        try {
            // A tag that is not a compound gives null here, where Minecraft throws
            // DecoderException.
            return NbtIo.readAnyTag(new ByteBufInputStream(this)) instanceof CompoundTag tag ? tag : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public BlockPos readBlockPos() {
        long packed = readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
