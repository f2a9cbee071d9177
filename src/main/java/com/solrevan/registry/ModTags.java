package com.solrevan.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Item tag keys. All are Forge tags that other mods can populate, so SolreVan can use them
 * without any hard dependency:
 *
 * <ul>
 *   <li>{@code forge:boots} ({@link #BOOTS}) — populated by mods that add boots. It is checked to
 *       decide which items are upgradeable.</li>
 *   <li>{@code forge:gems/diamonds} & {@code forge:storage_blocks/diamond} — the DIAMOND vanilla tier.</li>
 *   <li>{@code forge:gems/emeralds} & {@code forge:storage_blocks/emerald} — the EMERALD vanilla tier.</li>
 *   <li>{@code forge:ingots/netherite} & {@code forge:storage_blocks/netherite} — the NETHERITE vanilla
 *       tier.</li>
 * </ul>
 */
public final class ModTags {

    /**
     * A key is only a name; which items it holds comes from tag data loaded at runtime, so checks
     * against it never require another mod to be present.
     */
    public static final TagKey<Item> BOOTS = forge("boots");

    public static final TagKey<Item> GEMS_DIAMONDS = forge("gems/diamonds");
    public static final TagKey<Item> STORAGE_BLOCKS_DIAMOND = forge("storage_blocks/diamond");

    public static final TagKey<Item> GEMS_EMERALDS = forge("gems/emeralds");
    public static final TagKey<Item> STORAGE_BLOCKS_EMERALD = forge("storage_blocks/emerald");

    public static final TagKey<Item> INGOTS_NETHERITE = forge("ingots/netherite");
    public static final TagKey<Item> STORAGE_BLOCKS_NETHERITE = forge("storage_blocks/netherite");

    private ModTags() {}

    /**
     * Every key here shares the forge namespace and differs only in path, e.g. "gems/diamonds"
     * becomes forge:gems/diamonds.
     */
    private static TagKey<Item> forge(String path) {
        return ItemTags.create(new ResourceLocation("forge", path));
    }
}
