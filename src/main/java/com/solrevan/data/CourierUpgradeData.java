/*
 * Reads and writes the trait list kept in a compound under the "solrevan" key of an item stack's
 * tag. Readers normalize each stored id, drop empty ones and remove duplicates while keeping
 * first-seen order. copyWithTrait never modifies the stack it is given; it returns a one-item copy
 * with the trait added and the data version stamped.
 */
package com.solrevan.data;

import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Typed helpers around the courier upgrade NBT stored on each item stack. */
public final class CourierUpgradeData {

    /**
     * NBT layout on the stack is a compound under "solrevan" holding a data version and a
     * string list of trait ids.
     */
    public static final String TAG_ROOT = "solrevan";
    public static final String TAG_DATA_VERSION = "data_version";
    public static final String TAG_TRAITS = "traits";
    public static final int DATA_VERSION = 1;

    private CourierUpgradeData() {}

    /**
     * Requires TAG_ROOT to be a compound; a key with any other tag type counts as no upgrade data.
     */
    public static boolean hasUpgradeData(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128425_(TAG_ROOT, Tag.TAG_COMPOUND);
    }

    public static List<String> getTraitIds(ItemStack stack) {
        if (!hasUpgradeData(stack)) {
            return List.of();
        }
        // Only string entries under TAG_TRAITS are read, as requested by Tag.TAG_STRING.
        CompoundTag root = stack.m_41783_().m_128469_(TAG_ROOT);
        ListTag list = root.m_128437_(TAG_TRAITS, Tag.TAG_STRING);
        // The LinkedHashSet collapses ids that become equal after normalization while keeping each
        // one at its first position.
        LinkedHashSet<String> out = new LinkedHashSet<>();
        for (int i = 0; i < list.size(); i++) {
            String normalized = TraitNaming.normalize(list.m_128778_(i));
            if (!normalized.isEmpty()) {
                out.add(normalized);
            }
        }
        // The returned list is immutable; to add a trait, callers go through copyWithTrait.
        return List.copyOf(out);
    }

    public static boolean hasTrait(ItemStack stack, String traitId) {
        String normalized = TraitNaming.normalize(traitId);
        return !normalized.isEmpty() && getTraitIds(stack).contains(normalized);
    }

    /** Returns a fresh single-count copy with the given trait appended. */
    public static ItemStack copyWithTrait(ItemStack boots, String traitId) {
        ItemStack copy = boots.m_41777_();
        copy.m_41764_(1);
        String normalized = TraitNaming.normalize(traitId);
        // An id that normalizes to empty leaves the copy's traits as they were, though the count
        // is still set to one.
        if (normalized.isEmpty()) {
            return copy;
        }
        // Adding a trait that is already present leaves both the set and its order unchanged.
        LinkedHashSet<String> traits = new LinkedHashSet<>(getTraitIds(copy));
        traits.add(normalized);
        ListTag list = new ListTag();
        for (String id : traits) {
            list.add(StringTag.m_129297_(id));
        }
        CompoundTag stackTag = copy.m_41784_();
        // An existing root is reused so any other keys in it are kept; putting it back under
        // TAG_ROOT also attaches a newly created root.
        CompoundTag root = stackTag.m_128425_(TAG_ROOT, Tag.TAG_COMPOUND) ? stackTag.m_128469_(TAG_ROOT) : new CompoundTag();
        root.m_128405_(TAG_DATA_VERSION, DATA_VERSION);
        root.m_128365_(TAG_TRAITS, list);
        stackTag.m_128365_(TAG_ROOT, root);
        return copy;
    }
}
