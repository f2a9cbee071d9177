// Stand-in (stubs/) for Minecraft 1.20.1's ArmorItem (and, here, any worn item such as the elytra).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item implements Equipable {

    private final EquipmentSlot slot;

    public ArmorItem(int maxDamage, EquipmentSlot slot) {
        super(maxDamage);
        this.slot = slot;
    }

    @Override
    public EquipmentSlot m_40402_() {
        return slot;
    }
}
