// Stand-in (stubs/) for Minecraft 1.20.1's NbtIo: reads and writes the game's GZIP'd NBT files (<world>/data/<name>.dat), with only the members the stand-in calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** The file holds a GZIP stream of one named root compound: type byte 10, name "", then the compound's payload. */
public final class NbtIo {
    /** Deeper nesting than this is treated as a corrupt file rather than overflowing the stack. */
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a named compound tag: " + file);
            }
            in.readUTF();
            return (CompoundTag) read(in, Tag.TAG_COMPOUND, 0);
        }
    }

    /** Writes the file in place; its folder already exists (DimensionDataStorage makes it). */
    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(
                new GZIPOutputStream(new BufferedOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            tag.write(out);
        }
    }

    /** Reads the payload of a tag of the given type. */
    private static Tag read(DataInput in, int type, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("NBT nested deeper than " + MAX_DEPTH);
        }
        switch (type) {
            case Tag.TAG_BYTE:
                return new ByteTag(in.readByte());
            case Tag.TAG_INT:
                return new IntTag(in.readInt());
            case Tag.TAG_DOUBLE:
                return new DoubleTag(in.readDouble());
            case Tag.TAG_STRING:
                return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST:
                byte elementType = in.readByte();
                int count = in.readInt();
                if (count < 0) {
                    throw new IOException("Negative list length " + count);
                }
                ListTag list = new ListTag();
                for (int i = 0; i < count; i++) {
                    list.add(read(in, elementType, depth + 1));
                }
                return list;
            case Tag.TAG_COMPOUND:
                CompoundTag compound = new CompoundTag();
                for (byte entryType = in.readByte(); entryType != Tag.TAG_END; entryType = in.readByte()) {
                    String name = in.readUTF();
                    compound.m_128365_(name, read(in, entryType, depth + 1));
                }
                return compound;
            default:
                throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
