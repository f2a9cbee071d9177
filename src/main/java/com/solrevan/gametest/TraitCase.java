package com.solrevan.gametest;

import net.minecraft.world.item.ItemStack;

/** A built-in ingredient paired with the trait it adds. */
record TraitCase(ItemStack material, String trait) {
}
