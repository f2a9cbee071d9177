// Stand-in (stubs/) for Minecraft 1.20.1's Item: a registered kind of item with its base durability.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

public class Item {

    private final int maxDamage;

    public Item(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    /** The base max damage, before anything hooks the stack's. */
    public int m_41462_() {
        return maxDamage;
    }

    /** The registry path, as the game prints an item. */
    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this)).replaceFirst("^minecraft:", "");
    }
}
