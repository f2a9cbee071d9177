/*
 * Reads BuiltInTraitRecipe from JSON and from network buffers, and writes it to buffers. Both read
 * paths pass the trait name through TraitNaming.normalize before BuiltInTrait.byId, so they
 * resolve names the same way. An unknown name fails with JsonSyntaxException on the JSON path and
 * with IllegalStateException on the network path. The write puts the category first and the trait
 * id second, the same order the network read takes them back.
 */
package com.solrevan.recipe;

import com.solrevan.data.BuiltInTrait;
import com.solrevan.data.TraitNaming;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Serializer for {@link BuiltInTraitRecipe}: an optional {@code category} plus a single
 * {@code trait} field that pins the recipe to one {@link BuiltInTrait}.
 */
public class BuiltInTraitRecipeSerializer implements RecipeSerializer<BuiltInTraitRecipe> {

    @Override
    public BuiltInTraitRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
        String traitName = GsonHelper.m_13906_(json, "trait");
        BuiltInTrait trait = BuiltInTrait.byId(TraitNaming.normalize(traitName));
        if (trait == null) {
            throw new JsonSyntaxException("Unknown built-in Courier Boot trait '" + traitName + "'");
        }
        // The category field is optional, and EQUIPMENT is passed as the fallback value.
        CraftingBookCategory category = CraftingBookCategory.f_244644_.m_262792_(
                GsonHelper.m_13851_(json, "category", null), CraftingBookCategory.EQUIPMENT);
        return new BuiltInTraitRecipe(recipeId, category, trait);
    }

    @Override
    public BuiltInTraitRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buf) {
        CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
        // This 48-character limit must match the one in m_6178_, or an id that the write accepts
        // could fail to read here.
        String traitId = buf.m_130136_(48);
        BuiltInTrait trait = BuiltInTrait.byId(TraitNaming.normalize(traitId));
        if (trait == null) {
            throw new IllegalStateException("Unknown built-in Courier Boot trait '" + traitId + "' in network recipe");
        }
        return new BuiltInTraitRecipe(recipeId, category, trait);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, BuiltInTraitRecipe recipe) {
        buf.m_130068_(recipe.m_245232_());
        // Writes the stored trait id as is. The reading side normalizes it again before the
        // lookup.
        buf.m_130072_(recipe.trait().id(), 48);
    }
}
