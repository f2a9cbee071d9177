// Stand-in (stubs/) for Minecraft 1.20.1's Enchantment: known by the id stored in a stack's tag.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public record Enchantment(ResourceLocation id) {
}
