/*
 * Crafting recipe that adds one fixed built-in trait to a pair of boots. matches and assemble each
 * rescan the grid with TraitRecipeHelper.scan, so both work on the same boots and material stacks.
 * matches also checks the level's settings and whether the boots already hold the trait's id.
 * assemble only copies the boots with that id added. The Container overloads cast their argument
 * and delegate to the CraftingContainer versions.
 */
package com.solrevan.recipe;

import com.solrevan.config.CourierSettings;
import com.solrevan.config.TraitLookup;
import com.solrevan.data.BuiltInTrait;
import com.solrevan.data.CourierUpgradeData;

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
 * Boots + material upgrade recipe for a single built-in trait. Matching uses
 * {@link TraitRecipeHelper#scan}, additionally rejecting the recipe when the material
 * lacks the trait's tag, the trait is disabled in the settings, or it is already
 * installed on the boots.
 */
public class BuiltInTraitRecipe extends CustomRecipe {

    /**
     * Set once per recipe by the serializer, from the JSON trait field or from the id in the
     * network buffer.
     */
    private final BuiltInTrait trait;

    public BuiltInTraitRecipe(ResourceLocation id, CraftingBookCategory category, BuiltInTrait trait) {
        super(id, category);
        this.trait = trait;
    }

    public BuiltInTrait trait() {
        return trait;
    }

    public boolean matches(CraftingContainer container, Level level) {
        TraitRecipeHelper.Scan scan = TraitRecipeHelper.scan(container);
        if (scan == null) return false;
        if (!scan.material().m_204117_(trait.ingredientTag())) return false;

        CourierSettings settings = TraitLookup.settingsFor(level);
        if (!settings.builtinEnabled(trait)) return false;

        return !CourierUpgradeData.hasTrait(scan.boots(), trait.id());
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        TraitRecipeHelper.Scan scan = TraitRecipeHelper.scan(container);
        // Unlike matches, this does not check the settings or an existing trait. It returns an
        // empty stack only when the scan fails.
        if (scan == null) return ItemStack.f_41583_;
        return CourierUpgradeData.copyWithTrait(scan.boots(), trait.id());
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // True for any grid of two or more cells. A 1x2 grid gives 2 and passes, and a 1x1 grid
        // gives 1 and fails, which fits the two stacks a scan needs.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.BUILT_IN_TRAIT.get();
    }

    /**
     * A Container that is not a CraftingContainer makes this cast throw ClassCastException.
     */
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
