// Stand-in (stubs/) for Minecraft 1.20.1's LivingEntity: attributes, equipment slots, and the equipment-change
// check a tick makes.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** Every living entity has these three (movement speed, armor, armor toughness). */
    private final Map<Attribute, AttributeInstance> attributes = Map.of(
            Attributes.f_22279_, new AttributeInstance(),
            Attributes.f_22284_, new AttributeInstance(),
            Attributes.f_22285_, new AttributeInstance());
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** Copies of what each slot held at the last tick, to find changes as the game does. */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /**
     * For each slot whose stack changed since the last tick, takes off the old stack's attribute modifiers and
     * puts on the new one's (asked for per slot, so Forge's ItemAttributeModifierEvent is posted).
     */
    @Override
    public void tick() {
        super.tick();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (ItemStack.matches(last, now)) {
                continue;
            }
            for (Map.Entry<Attribute, AttributeModifier> entry : last.getAttributeModifiers(slot)) {
                AttributeInstance instance = m_21051_(entry.getKey());
                if (instance != null) {
                    instance.m_22120_(entry.getValue().m_22209_());
                }
            }
            for (Map.Entry<Attribute, AttributeModifier> entry : now.getAttributeModifiers(slot)) {
                AttributeInstance instance = m_21051_(entry.getKey());
                if (instance != null) {
                    instance.m_22120_(entry.getValue().m_22209_());
                    instance.m_22118_(entry.getValue());
                }
            }
            lastEquipment.put(slot, now.m_41777_());
        }
    }
}
