// Stand-in (stubs/) for Minecraft 1.20.1's ListTag: the NBT list, whose elements all share one type, with only the members the mod and the stand-in call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    /** The elements' type id; 0 while the list is empty. */
    private byte type;

    public byte getElementType() {
        return type;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    /** Inserts; a tag of another type than the elements' throws UnsupportedOperationException, as in the game. */
    @Override
    public void add(int index, Tag tag) {
        checkType(tag, type);
        list.add(index, tag);
        type = tag.getId();
        modCount++;
    }

    /** getCompound(i): a new empty compound when out of range or not a compound. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getString(i): "" when out of range or not a string. */
    public String m_128778_(int index) {
        return index >= 0 && index < size() && list.get(index) instanceof StringTag s ? s.getAsString() : "";
    }

    /** Accepts tag into a list whose elements are of type expected (0: any). */
    private static void checkType(Tag tag, int expected) {
        if (tag.getId() == TAG_END || expected != TAG_END && tag.getId() != expected) {
            throw new UnsupportedOperationException(
                    "Trying to add tag of type " + tag.getId() + " to list of " + expected);
        }
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.add(tag.copy());
        }
        return copy;
    }

    /** Element type byte, int count, then each payload. */
    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(out);
        }
    }

    @Override
    public String getAsString() {
        return toString();
    }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(",", "[", "]");
        list.forEach(tag -> out.add(tag.toString()));
        return out.toString();
    }
}
