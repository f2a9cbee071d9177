/*
 * Fixed catalogue of traits that ship with the mod, each pairing a canonical id from TraitIds with
 * a display name, an effect type, a default internal value and an ingredient tag. Lookups go
 * through byId for exact canonical ids, or through byInput, which first maps alias spellings onto
 * their canonical id.
 */
package com.solrevan.data;

import com.solrevan.registry.ModTags;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Built-in trait identity with its default effect value and ingredient tag. */
public enum BuiltInTrait {

    /**
     * Default values are in internal units: SPEED 0.10 means 10 percent, while REINFORCED's 2.0 is
     * a durability multiplier.
     */
    COURIER(TraitIds.COURIER, "Courier", TraitEffectType.SPEED, 0.10, ModTags.GEMS_DIAMONDS),
    REINFORCED(TraitIds.REINFORCED, "Reinforced", TraitEffectType.DURABILITY, 2.0, ModTags.STORAGE_BLOCKS_DIAMOND),
    SHINY(TraitIds.SHINY, "Shiny", TraitEffectType.SPEED, 0.05, ModTags.GEMS_EMERALDS),
    SHINY_II(TraitIds.SHINY_II, "Shiny II", TraitEffectType.SPEED, 0.10, ModTags.STORAGE_BLOCKS_EMERALD),
    SWIFT(TraitIds.SWIFT, "Swift", TraitEffectType.SPEED, 0.20, ModTags.INGOTS_NETHERITE),
    SUPER(TraitIds.SUPER, "Super", TraitEffectType.SPEED, 0.20, ModTags.STORAGE_BLOCKS_NETHERITE);

    private final String id;
    private final String displayName;
    private final TraitEffectType effect;
    private final double defaultInternalValue;
    private final TagKey<Item> ingredientTag;

    BuiltInTrait(String id, String displayName, TraitEffectType effect, double defaultInternalValue,
                 TagKey<Item> ingredientTag) {
        this.id = id;
        this.displayName = displayName;
        this.effect = effect;
        this.defaultInternalValue = defaultInternalValue;
        this.ingredientTag = ingredientTag;
    }

    public String id() { return this.id; }

    public String displayName() { return this.displayName; }

    public TraitEffectType effect() { return this.effect; }

    public double defaultInternalValue() { return this.defaultInternalValue; }

    public TagKey<Item> ingredientTag() { return this.ingredientTag; }

    public String ingredientText() { return "#" + this.ingredientTag.f_203868_(); }

    @Nullable
    public static BuiltInTrait byId(String id) {
        for (BuiltInTrait trait : values()) {
            if (trait.id.equals(id)) {
                return trait;
            }
        }
        return null;
    }

    @Nullable
    public static BuiltInTrait byInput(String normalizedInput) {
        if (normalizedInput == null || normalizedInput.isEmpty()) {
            return null;
        }
        String canonical = TraitIds.BUILT_IN_ALIASES.getOrDefault(normalizedInput, normalizedInput);
        return byId(canonical);
    }
}
