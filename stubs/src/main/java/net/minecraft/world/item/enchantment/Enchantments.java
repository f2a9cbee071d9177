// Stand-in (stubs/) for Minecraft 1.20.1's Enchantments: the one the mod names.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public final class Enchantments {

    public static final Enchantment f_44986_ = new Enchantment(new ResourceLocation("minecraft", "unbreaking"));

    private Enchantments() {}
}
