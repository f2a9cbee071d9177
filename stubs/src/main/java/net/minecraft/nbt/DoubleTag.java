// Stand-in (stubs/) for Minecraft 1.20.1's DoubleTag: an NBT double.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements Tag {

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    /** Immutable, so a copy is itself. */
    @Override
    public DoubleTag copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeDouble(value);
    }

    @Override
    public String getAsString() {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
