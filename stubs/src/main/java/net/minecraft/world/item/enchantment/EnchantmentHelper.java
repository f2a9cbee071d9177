// Stand-in (stubs/) for Minecraft 1.20.1's EnchantmentHelper: reads a level from the stack's tag.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {

    private EnchantmentHelper() {}

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return 0;
        ListTag enchantments = tag.m_128437_("Enchantments", Tag.TAG_COMPOUND);
        for (int i = 0; i < enchantments.size(); i++) {
            CompoundTag entry = enchantments.m_128728_(i);
            // Exact string match: unlike the game, an id stored without namespace never matches.
            if (enchantment.id().toString().equals(entry.m_128461_("id"))) return entry.m_128451_("lvl");
        }
        return 0;
    }
}
