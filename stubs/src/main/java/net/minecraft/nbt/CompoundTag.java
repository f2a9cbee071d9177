// Stand-in (stubs/) for Minecraft 1.20.1's CompoundTag: the NBT compound, with only the members the mod and the stand-in call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/** An insertion-ordered map of names to tags. Getters never fail: a missing or mistyped key gives a default. */
public class CompoundTag implements Tag {
    /** The type number that {@link #m_128425_} treats as "any number". */
    private static final int ANY_NUMERIC = 99;

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** putInt. */
    public void m_128405_(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    /** putDouble. */
    public void m_128347_(String key, double value) {
        tags.put(key, new DoubleTag(value));
    }

    /** putBoolean: stored as a byte 1/0. */
    public void m_128379_(String key, boolean value) {
        tags.put(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    /** putString. */
    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    /** put: returns the tag this replaced, or null. */
    public Tag m_128365_(String key, Tag value) {
        if (value == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, value);
    }

    /** contains(key). */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): the key holds a tag of that type (99: any number). */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        int id = tag.getId();
        return id == type || type == ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    /** getInt (a double is floored). */
    public int m_128451_(String key) {
        return (int) Math.floor(number(key));
    }

    /** getDouble. */
    public double m_128459_(String key) {
        return number(key);
    }

    /** getBoolean: the value as a byte is not 0. */
    public boolean m_128471_(String key) {
        return (byte) Math.floor(number(key)) != 0;
    }

    /** getString. */
    public String m_128461_(String key) {
        return m_128425_(key, TAG_STRING) ? tags.get(key).getAsString() : "";
    }

    /** getCompound: the stored compound itself (changes write through), else a new empty one. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** getList: the stored list when its elements are of elementType (or it is empty), else a new empty one. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    /** Any numeric tag's value as a double (exact for bytes and ints); 0 otherwise. */
    private double number(String key) {
        Tag tag = tags.get(key);
        if (tag instanceof ByteTag b) {
            return b.value();
        }
        if (tag instanceof IntTag i) {
            return i.value();
        }
        return tag instanceof DoubleTag d ? d.value() : 0;
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    /** Each entry as type byte, name and payload, then an end byte (0). */
    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public String getAsString() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /** SNBT-like text, e.g. {@code {a:1,b:"x"}}; names that are not plain words are quoted. */
    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(",", "{", "}");
        tags.forEach((key, tag) -> out.add(
                (key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.m_129297_(key).toString()) + ":" + tag));
        return out.toString();
    }
}
