// Stand-in (stubs/) for Minecraft 1.20.1's ItemStack: an item, a count and an optional tag, which holds
// damage, enchantments and a custom name as in the game.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {

    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public Item m_41720_() {
        return item;
    }

    public int m_41613_() {
        return count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    /** Deep: the copy's tag is its own. */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public boolean m_204117_(TagKey<Item> key) {
        return !m_41619_() && ForgeRegistries.ITEMS.tags().getTag(key).contains(item);
    }

    public boolean m_150930_(Item other) {
        return item == other;
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public int m_41776_() {
        return m_41619_() ? 0 : item.m_41462_();
    }

    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", enchantment.id().toString());
        entry.m_128405_("lvl", level);
        ListTag enchantments = m_41784_().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        enchantments.add(entry);
        tag.m_128365_("Enchantments", enchantments);
    }

    /** The stand-in keeps the name as plain text where the game keeps it as JSON text. */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }

    public Component m_41786_() {
        if (tag != null && tag.m_128469_("display").m_128425_("Name", Tag.TAG_STRING)) {
            return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        }
        // The game's English item names are the registry paths in title case.
        return Component.m_237113_(Arrays.stream(item.toString().split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }

    /** Forge's stack hook: the modifiers the stack gives in a slot, as ItemAttributeModifierEvent leaves them. */
    public List<Map.Entry<Attribute, AttributeModifier>> getAttributeModifiers(EquipmentSlot slot) {
        if (m_41619_()) return List.of();
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, slot);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    /** Same item, count and tag, as the game compares equipment between ticks. */
    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.item == b.item && a.count == b.count && Objects.equals(a.tag, b.tag);
    }

    @Override
    public String toString() {
        return count + " " + item + (tag == null ? "" : " " + tag);
    }
}
