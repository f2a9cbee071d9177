package com.solrevan.recipe;

import com.solrevan.config.CourierSettings;
import com.solrevan.config.CustomTraitDefinition;
import com.solrevan.config.TraitLookup;
import com.solrevan.data.BuiltInTrait;
import com.solrevan.data.CourierUpgradeData;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Boots + material recipe for any custom trait in the current settings. The trait is
 * resolved at match time from the material, so no per-trait recipe is needed.
 *
 * <p>If two custom traits share the same material the recipe is rejected.</p>
 */
public class DynamicCustomTraitRecipe extends CustomRecipe {

    public DynamicCustomTraitRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Returns the unique enabled, non-conflicted custom trait matching {@code material},
     * or {@code null} if zero or more than one trait claims the material. Materials of
     * built-in traits are reserved and also yield {@code null}, so this recipe never
     * overlaps with {@link BuiltInTraitRecipe}.
     */
    @Nullable
    private static CustomTraitDefinition resolveSingleMatch(ItemStack material, CourierSettings settings) {
        // Materials of built-in traits are checked first. A custom trait sharing a built-in tag's
        // item therefore never creates a second recipe for the same grid.
        for (BuiltInTrait builtin : BuiltInTrait.values()) {
            if (material.m_204117_(builtin.ingredientTag())) {
                return null;
            }
        }

        CustomTraitDefinition found = null;
        for (CustomTraitDefinition definition : settings.customTraits()) {
            // Disabled and conflicted definitions are skipped before matching, so they never count
            // as a duplicate claim.
            if (!definition.enabled() || definition.conflicted()) continue;
            if (!definition.matchesMaterial(material)) continue;
            // For example, two enabled traits that both match one item give null. The recipe
            // offers nothing rather than picking by list order.
            if (found != null) return null; // two custom traits claim the same material
            found = definition;
        }
        return found;
    }

    public boolean matches(CraftingContainer container, Level level) {
        TraitRecipeHelper.Scan scan = TraitRecipeHelper.scan(container);
        if (scan == null) return false;

        CourierSettings settings = TraitLookup.settingsFor(level);
        CustomTraitDefinition definition = resolveSingleMatch(scan.material(), settings);
        if (definition == null) return false;

        return !CourierUpgradeData.hasTrait(scan.boots(), definition.id());
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        TraitRecipeHelper.Scan scan = TraitRecipeHelper.scan(container);
        if (scan == null) return ItemStack.f_41583_;

        // No level is passed here, so settings come from TraitLookup.current() instead of
        // settingsFor(level) as in matches. Resolution and the installed-trait check are therefore
        // repeated rather than taken from matches.
        CourierSettings settings = TraitLookup.current();
        CustomTraitDefinition definition = resolveSingleMatch(scan.material(), settings);
        // The material may resolve to no trait under these settings even if matches succeeded.
        if (definition == null) return ItemStack.f_41583_;
        if (CourierUpgradeData.hasTrait(scan.boots(), definition.id())) return ItemStack.f_41583_;
        return CourierUpgradeData.copyWithTrait(scan.boots(), definition.id());
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Same two-slot minimum as BuiltInTraitRecipe: boots plus one material.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.DYNAMIC_CUSTOM_TRAIT.get();
    }

    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
