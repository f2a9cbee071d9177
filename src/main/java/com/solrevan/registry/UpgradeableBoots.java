package com.solrevan.registry;

import com.mojang.logging.LogUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITagManager;

import org.slf4j.Logger;

/**
 * Centralizes "which items are boots the ladder works on".
 *
 * <p>An item is upgradeable when it's in {@code forge:boots} OR it's an {@link Equipable} that equips
 * to the feet slot and was found by the one-time scan of the item registry.
 */
public final class UpgradeableBoots {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Snapshot of boots discovered from the item registry, computed lazily on first access and reused
     * after that. Null until first scan.
     */
    private static volatile Set<Item> autoDetected = null;

    private UpgradeableBoots() {}

    /** Check for a stack: the {@code forge:boots} tag or the auto-detected set. */
    public static boolean isUpgradeableBoots(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // The tag is tested first, so the registry scan only runs on the first call whose stack
        // misses the tag.
        return stack.m_204117_(ModTags.BOOTS) || autoDetectedBoots().contains(stack.m_41720_());
    }

    /**
     * Check for a bare item: the auto-detected set plus the {@code forge:boots} tag, read through the
     * item registry's tag manager.
     */
    public static boolean isUpgradeableBootItem(Item item) {
        // Unlike the stack check, this always forces the scan first, even for tagged items.
        if (autoDetectedBoots().contains(item)) return true;
        ITagManager<Item> tags = ForgeRegistries.ITEMS.tags();
        // When the tag manager is null, only the scanned set counts.
        return tags != null && tags.getTag(ModTags.BOOTS).contains(item);
    }

    /** The boots discovered from the item registry, scanned once and cached. */
    public static Set<Item> autoDetectedBoots() {
        // Reading the volatile field once keeps the fast path to a single read; the re-check under
        // the lock ensures only one thread scans.
        Set<Item> detected = autoDetected;
        if (detected == null) {
            synchronized (UpgradeableBoots.class) {
                detected = autoDetected;
                if (detected == null) {
                    // The result is cached for good, so items registered after the first call are
                    // never detected.
                    detected = scan();
                    autoDetected = detected;
                }
            }
        }
        return detected;
    }

    /** Force the scan and log how many boots it found. */
    public static void init() {
        LOGGER.info("[solrevan] Auto-imported {} boot item(s) from the item registry as upgradeable.",
                autoDetectedBoots().size());
    }

    /** Scan the item registry for {@link Equipable}s whose base slot is FEET (any mod's boots). */
    private static Set<Item> scan() {
        Set<Item> found = new HashSet<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item instanceof Equipable equipable && equipable.m_40402_() == EquipmentSlot.FEET) {
                found.add(item);
            }
        }
        // The unmodifiable view stops callers from altering the shared cached set.
        return Collections.unmodifiableSet(found);
    }
}
