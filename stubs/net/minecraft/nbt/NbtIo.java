// Stand-in for Minecraft's NbtIo: only what elsatec_core calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;

/**
 * The binary form: a tag's type byte, then its payload; files are gzipped with a nameless root.
 */
public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            writePayload(tag, out);
        }
    }

    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        writePayload(tag, out);
    }

    public static Tag readAnyTag(DataInput in) throws IOException {
        byte type = in.readByte();
        // An end byte gives null here, where Minecraft returns its end tag.
        return type == Tag.TAG_END ? null : readPayload(type, in);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        switch (tag) {
            case CompoundTag compound -> {
                for (String key : compound.getAllKeys()) {
                    out.writeByte(compound.get(key).getId());
                    out.writeUTF(key);
                    writePayload(compound.get(key), out);
                }
                out.writeByte(Tag.TAG_END);
            }
            case ListTag list -> {
                out.writeByte(list.isEmpty() ? Tag.TAG_END : list.get(0).getId());
                out.writeInt(list.size());
                for (Tag element : list) {
                    writePayload(element, out);
                }
            }
            case NumericTag number -> {
                Number value = number.getAsNumber();
                switch (tag.getId()) {
                    case Tag.TAG_BYTE -> out.writeByte(value.byteValue());
                    case Tag.TAG_SHORT -> out.writeShort(value.shortValue());
                    case Tag.TAG_INT -> out.writeInt(value.intValue());
                    case Tag.TAG_LONG -> out.writeLong(value.longValue());
                    case Tag.TAG_FLOAT -> out.writeFloat(value.floatValue());
                    default -> out.writeDouble(value.doubleValue());
                }
            }
            default -> out.writeUTF(tag.getAsString());
        }
    }

    private static Tag readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                for (byte inner = in.readByte(); inner != Tag.TAG_END; inner = in.readByte()) {
                    String key = in.readUTF();
                    compound.put(key, readPayload(inner, in));
                }
                return compound;
            }
            case Tag.TAG_LIST -> {
                byte inner = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add(readPayload(inner, in));
                }
                return list;
            }
            case Tag.TAG_BYTE -> { return new NumericTag(type, in.readByte()); }
            case Tag.TAG_SHORT -> { return new NumericTag(type, in.readShort()); }
            case Tag.TAG_INT -> { return new NumericTag(type, in.readInt()); }
            case Tag.TAG_LONG -> { return new NumericTag(type, in.readLong()); }
            case Tag.TAG_FLOAT -> { return new NumericTag(type, in.readFloat()); }
            case Tag.TAG_DOUBLE -> { return new NumericTag(type, in.readDouble()); }
            case Tag.TAG_STRING -> { return StringTag.valueOf(in.readUTF()); }
            // Byte, int and long arrays (types 7, 11, 12) throw here, though Minecraft reads them;
            // nor is a size limit kept, as Minecraft's reader does.
            default -> throw new IOException("Unknown tag type " + type);
        }
    }
}
