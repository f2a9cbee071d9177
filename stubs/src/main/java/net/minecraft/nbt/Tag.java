// Stand-in (stubs/) for Minecraft 1.20.1's Tag: the common type of NBT values, with only the members the mod and the stand-in call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    int TAG_END = 0;
    int TAG_BYTE = 1;
    int TAG_INT = 3;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    /** The type id written before this tag in the binary format. */
    byte getId();

    /** A deep copy: changing it never changes this tag. */
    Tag copy();

    /** Writes this tag's payload (without type or name), as in the game's .dat files. */
    void write(DataOutput out) throws IOException;

    /** The value as plain text (a string tag's own text, a number's digits). */
    String getAsString();
}
