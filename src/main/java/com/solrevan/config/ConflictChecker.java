package com.solrevan.config;

import com.solrevan.data.BuiltInTrait;
import com.solrevan.registry.UpgradeableBoots;
import com.mojang.logging.LogUtils;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

import org.slf4j.Logger;

/**
 * Checks custom trait ingredients for ambiguity against the <b>live</b> item/tag registries.
 *
 * <p>An ingredient — an item id or an {@code #item-tag} reference — is <em>conflicted</em> when
 * ANY of these hold:</p>
 * <ol>
 *   <li>it overlaps an upgradeable boot item;</li>
 *   <li>it overlaps a built-in trait's ingredient tag;</li>
 *   <li>it overlaps another custom trait's ingredient.</li>
 * </ol>
 *
 * <p>{@link #revalidate(CourierSettings)} updates each {@link CustomTraitDefinition#conflicted()}
 * flag from the current registries and reports whether anything changed.</p>
 */
public final class ConflictChecker {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** A normalized upgrade ingredient — the shared currency for overlap checks. */
    public record IngredientSpec(CustomTraitDefinition.IngredientKind kind, ResourceLocation id) {
        public static IngredientSpec of(CustomTraitDefinition definition) {
            return new IngredientSpec(definition.ingredientKind(), definition.ingredientId());
        }

        /** {@code "#"+id} for tags, the bare id for items. */
        public String text() {
            return (kind == CustomTraitDefinition.IngredientKind.TAG ? "#" : "") + id;
        }
    }

    private ConflictChecker() {}

    /**
     * Throws rather than returning null, so no caller below has to handle a missing tag manager.
     */
    private static ITagManager<Item> tags() {
        ITagManager<Item> tags = ForgeRegistries.ITEMS.tags();
        if (tags == null) {
            throw new IllegalStateException("Item tag manager unavailable");
        }
        return tags;
    }

    /**
     * Looked up on every call, so results follow the current tag contents after a datapack or tag
     * reload.
     */
    private static ITag<Item> resolve(ResourceLocation tagId) {
        return tags().getTag(ItemTags.create(tagId));
    }

    /** Whether an item tag currently resolves to no items. */
    public static boolean isTagEmpty(ResourceLocation tagId) {
        return resolve(tagId).isEmpty();
    }

    /** Rule 1: does this ingredient overlap an upgradeable boot item? */
    public static boolean overlapsBoots(IngredientSpec spec) {
        // An item id that is not registered overlaps no boot.
        if (spec.kind() == CustomTraitDefinition.IngredientKind.ITEM) {
            Item item = ForgeRegistries.ITEMS.getValue(spec.id());
            return item != null && UpgradeableBoots.isUpgradeableBootItem(item);
        }
        // A tag conflicts as soon as any one member is an upgradeable boot.
        for (Item item : resolve(spec.id())) {
            if (UpgradeableBoots.isUpgradeableBootItem(item)) return true;
        }
        return false;
    }

    /** Rule 2: does this ingredient overlap any built-in trait's ingredient? */
    @Nullable
    public static BuiltInTrait findBuiltinOverlap(IngredientSpec spec) {
        // Returns the first built-in in enum order whose tag overlaps; any later overlaps are not
        // reported.
        for (BuiltInTrait builtin : BuiltInTrait.values()) {
            if (overlapsTag(spec, builtin.ingredientTag())) return builtin;
        }
        return null;
    }

    /**
     * Do the two ingredients share at least one item? Tag-vs-item checks the single item against
     * the tag; tag-vs-tag walks the smaller tag and probes the larger. An empty tag overlaps
     * nothing.
     */
    public static boolean overlaps(IngredientSpec a, IngredientSpec b) {
        boolean aTag = a.kind() == CustomTraitDefinition.IngredientKind.TAG;
        boolean bTag = b.kind() == CustomTraitDefinition.IngredientKind.TAG;
        // Item against item compares ids only, with no registry lookup, so an unregistered id
        // still matches itself.
        if (!aTag && !bTag) return a.id().equals(b.id());
        if (!aTag) return tagContainsItem(b.id(), a.id()); // b is the tag, a is the item
        if (!bTag) return tagContainsItem(a.id(), b.id()); // a is the tag, b is the item

        // Tag against tag walks the smaller tag: sizes 3 and 200 cost at most 3 contains checks.
        // Equal sizes walk a. An empty tag never enters the loop, so it overlaps nothing.
        ITag<Item> ta = resolve(a.id());
        ITag<Item> tb = resolve(b.id());
        ITag<Item> small = ta.size() <= tb.size() ? ta : tb;
        ITag<Item> large = small == ta ? tb : ta;
        for (Item item : small) {
            if (large.contains(item)) return true;
        }
        return false;
    }

    /** Overlap against a built-in tag. */
    private static boolean overlapsTag(IngredientSpec spec, TagKey<Item> tag) {
        // An item ingredient is checked straight against the built-in TagKey.
        if (spec.kind() == CustomTraitDefinition.IngredientKind.ITEM) {
            Item item = ForgeRegistries.ITEMS.getValue(spec.id());
            return item != null && tags().getTag(tag).contains(item);
        }
        // A tag ingredient reuses the tag-against-tag walk by wrapping the built-in tag as a TAG
        // spec.
        return overlaps(spec, new IngredientSpec(CustomTraitDefinition.IngredientKind.TAG, tag.f_203868_()));
    }

    /** Item-vs-item-tag membership; an unknown item is in no tag. */
    private static boolean tagContainsItem(ResourceLocation tagId, ResourceLocation itemId) {
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        return item != null && resolve(tagId).contains(item);
    }

    /**
     * Recomputes {@code conflicted} for every custom trait against the live registries,
     * including custom-vs-custom overlap (both sides of an overlap are flagged).
     *
     * @return {@code true} if any trait's flag changed
     */
    public static boolean revalidate(CourierSettings settings) {
        boolean changed = false;
        // Fixed list for both loops; the pairwise check is quadratic, e.g. 50 traits give 2,450
        // overlap calls.
        List<CustomTraitDefinition> traits = settings.customTraits().stream().toList();
        for (CustomTraitDefinition trait : traits) {
            IngredientSpec spec = IngredientSpec.of(trait);
            boolean conflict = overlapsBoots(spec)
                    || findBuiltinOverlap(spec) != null
                    || traits.stream().anyMatch(other -> other != trait && overlaps(spec, IngredientSpec.of(other)));
            // The empty-tag warning is only for traits not otherwise conflicted, and it repeats on
            // every revalidate, not only when a flag changes.
            if (!conflict && trait.ingredientKind() == CustomTraitDefinition.IngredientKind.TAG
                    && isTagEmpty(trait.ingredientId())) {
                LOGGER.warn("[solrevan] Custom trait '{}' uses tag {} which currently resolves to no items.",
                        trait.id(), trait.ingredientText());
            }
            // The flag is written only on a change, so the result is true only when some flag
            // flipped, and each flip is logged once.
            if (trait.conflicted() != conflict) {
                trait.setConflicted(conflict);
                changed = true;
                if (conflict) {
                    LOGGER.warn("[solrevan] Custom trait '{}' (material {}) now overlaps another upgrade "
                            + "ingredient after a tag/datapack change. Its recipe is disabled until the "
                            + "conflict is corrected.", trait.id(), trait.ingredientText());
                } else {
                    LOGGER.info("[solrevan] Custom trait '{}' (material {}) is no longer conflicted; "
                            + "its recipe is active again.", trait.id(), trait.ingredientText());
                }
            }
        }
        return changed;
    }
}
