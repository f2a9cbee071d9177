/*
 * Works out the max durability for upgraded boots by multiplying the base value by the combined
 * durability multiplier of the boots' traits, using the settings TraitLookup picks for the current
 * side.
 */
package com.solrevan.data;

import com.solrevan.config.CourierSettings;
import com.solrevan.config.TraitLookup;
import com.solrevan.registry.UpgradeableBoots;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Computes scaled boot durability from configured durability traits. */
public final class DurabilityScaling {

    private DurabilityScaling() {}

    /** Returns the boots max durability with durability traits applied. Never below base damage. */
    public static int scaledMaxDamage(ItemStack stack, int originalMaxDamage) {
        // The cheap checks on the stack run first, so settings are only looked up for upgradeable
        // boots that carry traits.
        if (originalMaxDamage <= 0) {
            return originalMaxDamage;
        }
        if (!CourierUpgradeData.hasUpgradeData(stack)) {
            return originalMaxDamage;
        }
        if (!UpgradeableBoots.isUpgradeableBoots(stack)) {
            return originalMaxDamage;
        }
        List<String> traits = CourierUpgradeData.getTraitIds(stack);
        if (traits.isEmpty()) {
            return originalMaxDamage;
        }
        CourierSettings settings = TraitLookup.current();
        double multiplier = settings.combinedDurabilityMultiplier(traits);
        // A combined multiplier of 1 or less means no trait raised durability, so the base value
        // comes back unchanged.
        if (multiplier <= 1.0D) {
            return originalMaxDamage;
        }
        return TraitMath.scaleMaxDamage(originalMaxDamage, multiplier);
    }
}
