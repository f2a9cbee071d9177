package com.solrevan.event;

import com.solrevan.config.CourierSettings;
import com.solrevan.config.TraitLookup;
import com.solrevan.data.CourierUpgradeData;
import com.solrevan.data.TraitMath;
import com.solrevan.data.TraitRuntime;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Renders human-readable trait info in item tooltips.
 * Keys are localized so installing another language just needs lang files.
 *
 * The trait IDs live on the item (CourierUpgradeData); the display name,
 * enabled state, effect and values come from the authoritative synced
 * CourierSettings, so a disabled trait is shown but greyed out. Numbers are
 * formatted with TraitMath.formatNumber.
 */
public final class TooltipEventHandler {

    private TooltipEventHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!CourierUpgradeData.hasUpgradeData(stack)) {
            return;
        }

        List<String> traitIds = CourierUpgradeData.getTraitIds(stack);
        // Boots that have upgrade data but no traits get no tooltip header.
        if (traitIds.isEmpty()) {
            return;
        }

        // Resolve names/enabled-state from the player's current level settings.
        Level level = event.getEntity() == null ? null : event.getEntity().m_9236_();
        CourierSettings settings = TraitLookup.settingsFor(level);

        List<Component> tooltip = event.getToolTip();
        // The header is added before the loop, so it shows even when every trait is unknown or
        // disabled.
        tooltip.add(Component.m_237115_("tooltip.solrevan.header").m_130940_(ChatFormatting.GOLD));

        double totalSpeedBonus = 0.0D;
        double totalArmour = 0.0D;
        double totalToughness = 0.0D;
        int enabledCount = 0;

        for (String traitId : traitIds) {
            TraitRuntime trait = settings.resolve(traitId);
            // An unknown id is shown but does not count toward enabledCount or the totals.
            if (trait == null) {
                // Stale upgrade data referencing a trait no longer known.
                tooltip.add(Component.m_237110_("tooltip.solrevan.trait.unknown", traitId)
                        .m_130940_(ChatFormatting.DARK_GRAY));
                continue;
            }
            if (!trait.enabled()) {
                // Known but disabled: show greyed out, no effect.
                tooltip.add(Component.m_237110_("tooltip.solrevan.trait.disabled", trait.displayName())
                        .m_130940_(ChatFormatting.DARK_GRAY));
                continue;
            }

            // Durability traits count too. So one speed trait plus one durability trait still
            // produces the summary.
            enabledCount++;
            String value = TraitMath.formatNumber(trait.displayValue());
            String key = switch (trait.effect()) {
                case SPEED -> "tooltip.solrevan.trait.speed";
                case DURABILITY -> "tooltip.solrevan.trait.durability";
                case ARMOUR -> "tooltip.solrevan.trait.armour";
                case TOUGHNESS -> "tooltip.solrevan.trait.toughness";
            };
            tooltip.add(Component.m_237110_(key, trait.displayName(), value)
                    .m_130940_(ChatFormatting.AQUA));

            switch (trait.effect()) {
                // Speed sums display values, while armour and toughness sum internal values, the
                // same amounts their modifiers use. For example, armour traits of 2.0 and 1.5
                // total 3.5.
                case SPEED -> totalSpeedBonus += trait.displayValue();
                case ARMOUR -> totalArmour += trait.internalValue();
                case TOUGHNESS -> totalToughness += trait.internalValue();
                case DURABILITY -> {
                }
            }
        }

        // Summary only matters when more than one enabled trait stacks.
        if (enabledCount > 1) {
            // A total of zero or less is omitted. Boots with only armour traits show just the
            // armour total.
            if (totalSpeedBonus > 0) {
                tooltip.add(Component.m_237110_("tooltip.solrevan.total.speed",
                        TraitMath.formatNumber(totalSpeedBonus)).m_130940_(ChatFormatting.GRAY));
            }
            // The durability total comes from the settings across all stored ids, not from this
            // loop. It is shown only above 1.0, where it actually extends durability.
            double durabilityMultiplier = settings.combinedDurabilityMultiplier(traitIds);
            if (durabilityMultiplier > 1.0) {
                tooltip.add(Component.m_237110_("tooltip.solrevan.total.durability",
                        TraitMath.formatNumber(durabilityMultiplier)).m_130940_(ChatFormatting.GRAY));
            }
            if (totalArmour > 0) {
                tooltip.add(Component.m_237110_("tooltip.solrevan.total.armour",
                        TraitMath.formatNumber(totalArmour)).m_130940_(ChatFormatting.GRAY));
            }
            if (totalToughness > 0) {
                tooltip.add(Component.m_237110_("tooltip.solrevan.total.toughness",
                        TraitMath.formatNumber(totalToughness)).m_130940_(ChatFormatting.GRAY));
            }
        }
    }
}
