package com.solrevan.event;

import com.solrevan.config.TraitLookup;
import com.solrevan.effect.TraitAttributes;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Adds the boots traits to an item's attribute modifiers whenever vanilla
 * recomputes them. This is the reactive half; AttributeRefresher is the
 * proactive half used when settings change. Both build from
 * TraitAttributes.collect.
 */
public final class AttributeEventHandler {

    private AttributeEventHandler() {
    }

    @SubscribeEvent
    public static void onItemAttributeModifiers(ItemAttributeModifierEvent event) {
        // Only boots live in the FEET slot; skip everything else cheaply.
        if (event.getSlotType() != EquipmentSlot.FEET) {
            return;
        }

        // The entries come from the same collect call the refresher uses, so both paths give the
        // same UUIDs and amounts. A stack that is not upgradeable boots adds nothing.
        for (TraitAttributes.Entry entry : TraitAttributes.collect(event.getItemStack(), TraitLookup.current())) {
            event.addModifier(entry.attribute(), entry.modifier());
        }
    }
}
