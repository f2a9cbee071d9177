package com.solrevan.effect;

import com.solrevan.config.CourierSettings;
import com.solrevan.data.CourierUpgradeData;
import com.solrevan.data.TraitEffectType;
import com.solrevan.data.TraitMath;
import com.solrevan.data.TraitRuntime;
import com.solrevan.registry.UpgradeableBoots;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

/**
 * Translates boots trait data into real Minecraft attribute modifiers.
 *
 * Each enabled trait becomes one AttributeModifier with a UUID and name
 * derived from (traitId, effectType) via TraitMath. The Durability trait
 * produces NO modifier.
 *
 * The modifier amount is the trait's internal value, always resolved from
 * CourierSettings so it is server-authoritative.
 *
 * The single source of truth is collect(ItemStack, CourierSettings): it reads
 * the upgrade data ON the boots plus the authoritative settings and returns the
 * attribute/modifier entries that SHOULD currently be active. Both
 * ItemAttributeModifierEvent (equipped/tooltip path) and AttributeRefresher
 * (settings-change reconciliation) build from it, so they can never disagree.
 */
public final class TraitAttributes {

    private TraitAttributes() {
    }

    /** A single (attribute, modifier) pair to apply. */
    public record Entry(Attribute attribute, AttributeModifier modifier) {
    }

    /**
     * Map an effect type to the vanilla attribute it modifies, or null for
     * effects that do not use an attribute (Durability).
     */
    @Nullable
    public static Attribute attributeFor(TraitEffectType effectType) {
        // The enum switch has no default, so a new TraitEffectType will not compile until it is
        // mapped here. A new attribute also has to go into AttributeRefresher's managed list.
        return switch (effectType) {
            case SPEED -> Attributes.f_22279_;      // GENERIC_MOVEMENT_SPEED
            case ARMOUR -> Attributes.f_22284_;     // GENERIC_ARMOR
            case TOUGHNESS -> Attributes.f_22285_;  // GENERIC_ARMOR_TOUGHNESS
            case DURABILITY -> null;                // not an attribute
        };
    }

    /**
     * Pick an operation per effect type. Speed is a fractional bonus over
     * the base movement speed, so MULTIPLY_BASE. Armour and toughness are
     * flat points, so ADDITION.
     */
    public static AttributeModifier.Operation operationFor(TraitEffectType effectType) {
        // With MULTIPLY_BASE, an amount of 0.2 on a base speed of 0.1 adds 0.02. With ADDITION, an
        // amount of 2.0 adds 2 armour points.
        return effectType == TraitEffectType.SPEED
                ? AttributeModifier.Operation.MULTIPLY_BASE
                : AttributeModifier.Operation.ADDITION;
    }

    /**
     * Collect the attribute entries that should currently apply for the given
     * boots stack and authoritative settings. Returns an empty list if the stack
     * is not upgradeable boots, has no data, or contributes nothing.
     */
    public static List<Entry> collect(ItemStack stack, CourierSettings settings) {
        // Any failed check returns an immutable empty list, so callers must treat the result as
        // read-only.
        if (stack.m_41619_() || !CourierUpgradeData.hasUpgradeData(stack)
                || !UpgradeableBoots.isUpgradeableBoots(stack)) {
            return List.of();
        }
        List<Entry> out = new ArrayList<>();
        for (String traitId : CourierUpgradeData.getTraitIds(stack)) {
            // The settings decide, not the stack. A trait id unknown to the settings, or a
            // disabled one, adds nothing even while stored on the boots.
            TraitRuntime t = settings.resolve(traitId);
            if (t == null || !t.enabled()) {
                continue;
            }
            Attribute attribute = attributeFor(t.effect());
            if (attribute == null) {
                continue; // Durability has no attribute.
            }
            // The UUID depends only on trait id and effect id, so the same trait gives the same
            // UUID on every call. The refresher's duplicate check depends on that stability.
            AttributeModifier modifier = new AttributeModifier(
                    TraitMath.modifierUuid(t.id(), t.effect().id()),
                    TraitMath.modifierName(t.id()),
                    t.internalValue(),
                    operationFor(t.effect()));
            // There is one entry per stored trait id, in stored order. Duplicate ids give entries
            // with identical UUIDs.
            out.add(new Entry(attribute, modifier));
        }
        return out;
    }
}
