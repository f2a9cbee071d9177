package com.solrevan.effect;

import com.solrevan.config.CourierSettings;
import com.solrevan.config.TraitLookup;
import com.solrevan.data.TraitMath;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

/**
 * Re-applies (or strips) trait attribute modifiers on living entities based on
 * what is currently in their feet slot and on the authoritative current
 * settings, so attribute modifiers never become stale.
 */
public final class AttributeRefresher {

    /**
     * This list must cover every attribute TraitAttributes.attributeFor can return. An attribute
     * missing here is never stripped, so its modifiers would outlive a disabled trait.
     */
    private static final List<Attribute> MANAGED_ATTRIBUTES = List.of(
            Attributes.f_22279_,
            Attributes.f_22284_,
            Attributes.f_22285_
    );

    private AttributeRefresher() {
    }

    /**
     * Refresh attribute modifiers for every living entity in every loaded
     * level on the server. Removes ours everywhere first, then re-applies based
     * on the current feet-slot contents.
     */
    public static void refreshAll(MinecraftServer server) {
        // Settings are resolved once and shared by every entity in this pass.
        CourierSettings settings = TraitLookup.settingsForServer(server);
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof LivingEntity living) {
                    refresh(living, settings);
                }
            }
        }
    }

    /**
     * Refresh one entity. Strips any of our modifiers (identified by the
     * {@code solrevan:} name prefix), then re-applies modifiers for the
     * traits currently on its feet slot according to {@code settings}.
     */
    public static void refresh(LivingEntity living, CourierSettings settings) {
        // Strip first so stale state can never linger.
        for (Attribute attribute : MANAGED_ATTRIBUTES) {
            // Entities that lack this attribute give null and are skipped.
            AttributeInstance instance = living.m_21051_(attribute);
            if (instance == null) {
                continue;
            }
            // A copy is iterated so that removals below do not change the collection being looped
            // over.
            for (AttributeModifier m : List.copyOf(instance.m_22122_())) {
                // Only modifiers whose names carry this prefix are removed. Modifiers from other
                // sources on the same attribute stay.
                if (m.m_22214_().startsWith(TraitMath.MODIFIER_NAME_PREFIX)) {
                    instance.m_22120_(m.m_22209_());
                }
            }
        }

        ItemStack feet = living.m_6844_(EquipmentSlot.FEET);
        for (TraitAttributes.Entry entry : TraitAttributes.collect(feet, settings)) {
            AttributeInstance instance = living.m_21051_(entry.attribute());
            // Only the first entry for a UUID is added. A later entry with the same UUID, such as
            // a trait id stored twice on the boots, is skipped.
            if (instance != null && instance.m_22111_(entry.modifier().m_22209_()) == null) {
                instance.m_22118_(entry.modifier());
            }
        }
    }
}
