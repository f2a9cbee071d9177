package com.solrevan.recipe;

import com.solrevan.registry.UpgradeableBoots;

import javax.annotation.Nullable;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

/** Shared scanning logic for the two trait-recipe types in this package. */
public final class TraitRecipeHelper {

    private TraitRecipeHelper() {}

    public record Scan(ItemStack boots, ItemStack material) {}

    /**
     * Walks the crafting grid and returns a {@link Scan} when exactly one
     * {@link UpgradeableBoots} stack and exactly one other non-empty stack are present;
     * extra boots, extra material or a missing one yield {@code null}.
     */
    @Nullable
    public static Scan scan(CraftingContainer container) {
        ItemStack boots = ItemStack.f_41583_;
        ItemStack material = ItemStack.f_41583_;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            // Empty slots are skipped, so position and grid size don't matter. Matching is
            // shapeless.
            if (stack.m_41619_()) continue;
            if (UpgradeableBoots.isUpgradeableBoots(stack)) {
                // A second boots stack rejects the grid.
                if (!boots.m_41619_()) return null;
                boots = stack;
            } else {
                // Any non-boots item counts as material, so boots + iron + stick gives null.
                if (!material.m_41619_()) return null;
                material = stack;
            }
        }
        // Boots alone, material alone, or an empty grid also gives null.
        if (boots.m_41619_() || material.m_41619_()) return null;
        return new Scan(boots, material);
    }
}
