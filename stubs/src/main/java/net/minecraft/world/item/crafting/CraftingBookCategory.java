// Stand-in (stubs/) for Minecraft 1.20.1's CraftingBookCategory.
package net.minecraft.world.item.crafting;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum CraftingBookCategory implements StringRepresentable {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC;

    public static final StringRepresentable.EnumCodec<CraftingBookCategory> f_244644_ = new EnumCodec<>(values());

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
