// Stand-in (stubs/) for Minecraft 1.20.1's Equipable: an item that is worn in one slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public interface Equipable {

    EquipmentSlot m_40402_();
}
