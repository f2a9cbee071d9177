/*
 * Reads and writes DynamicCustomTraitRecipe, which stores no data besides its id and its crafting
 * book category.
 */
package com.solrevan.recipe;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;

/** Serializer with no extra fields besides the category — the trait is derived from the material item. */
public class DynamicCustomTraitRecipeSerializer implements RecipeSerializer<DynamicCustomTraitRecipe> {

    @Override
    public DynamicCustomTraitRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
        // As in the built-in serializer, an optional category with EQUIPMENT as the fallback.
        CraftingBookCategory category = CraftingBookCategory.f_244644_.m_262792_(
                GsonHelper.m_13851_(json, "category", null), CraftingBookCategory.EQUIPMENT);
        return new DynamicCustomTraitRecipe(recipeId, category);
    }

    @Override
    public DynamicCustomTraitRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buf) {
        // The category is the only value in the buffer, so this read must stay in step with
        // m_6178_. A value written there but not read here would shift every read that follows.
        CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
        return new DynamicCustomTraitRecipe(recipeId, category);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, DynamicCustomTraitRecipe recipe) {
        buf.m_130068_(recipe.m_245232_());
    }
}
