package com.solrevan.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * {@link DeferredRegister} for the two serializers that drive crafting-table boots upgrades:
 *
 * <ul>
 *   <li>{@link #BUILT_IN_TRAIT} → {@code solrevan:built_in_trait} (one
 *       {@link BuiltInTraitRecipe} per {@link com.solrevan.data.BuiltInTrait});</li>
 *   <li>{@link #DYNAMIC_CUSTOM_TRAIT} → {@code solrevan:dynamic_custom_trait}
 *       (resolves the trait by reading the current
 *       {@link com.solrevan.config.CourierSettings} snapshot).</li>
 * </ul>
 */
public final class ModRecipeSerializers {

    /**
     * The entries exist only after this register is attached to the mod event bus. Calling get()
     * on them earlier fails.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "solrevan");

    /**
     * Recipe files refer to this name through their type field, so renaming it breaks every recipe
     * that uses it.
     */
    public static final RegistryObject<BuiltInTraitRecipeSerializer> BUILT_IN_TRAIT =
            RECIPE_SERIALIZERS.register("built_in_trait", BuiltInTraitRecipeSerializer::new);

    public static final RegistryObject<DynamicCustomTraitRecipeSerializer> DYNAMIC_CUSTOM_TRAIT =
            RECIPE_SERIALIZERS.register("dynamic_custom_trait", DynamicCustomTraitRecipeSerializer::new);

    private ModRecipeSerializers() {}
}
