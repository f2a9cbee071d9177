// Stand-in (stubs/) for Minecraft 1.20.1's ByteTag: an NBT byte (booleans are stored as 1/0).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements Tag {

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    /** Immutable, so a copy is itself. */
    @Override
    public ByteTag copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(value);
    }

    @Override
    public String getAsString() {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
