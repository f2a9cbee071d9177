// Stand-in (stubs/) for Minecraft 1.20.1's Items: the vanilla items the mod names, registered under their
// minecraft: ids with the game's base durability.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {

    public static final Item f_42463_ = register("leather_boots", new ArmorItem(65, EquipmentSlot.FEET));
    public static final Item f_42467_ = register("chainmail_boots", new ArmorItem(195, EquipmentSlot.FEET));
    public static final Item f_42471_ = register("iron_boots", new ArmorItem(195, EquipmentSlot.FEET));
    public static final Item f_42479_ = register("golden_boots", new ArmorItem(91, EquipmentSlot.FEET));
    public static final Item f_42475_ = register("diamond_boots", new ArmorItem(429, EquipmentSlot.FEET));
    public static final Item f_42483_ = register("netherite_boots", new ArmorItem(481, EquipmentSlot.FEET));
    public static final Item f_42468_ = register("iron_helmet", new ArmorItem(165, EquipmentSlot.HEAD));
    public static final Item f_42741_ = register("elytra", new ArmorItem(432, EquipmentSlot.CHEST));
    public static final Item f_42385_ = register("iron_pickaxe", new Item(250));
    public static final Item f_42398_ = register("stick", new Item(0));
    public static final Item f_42415_ = register("diamond", new Item(0));
    public static final Item f_41959_ = register("diamond_block", new Item(0));
    public static final Item f_42616_ = register("emerald", new Item(0));
    public static final Item f_42110_ = register("emerald_block", new Item(0));
    public static final Item f_42418_ = register("netherite_ingot", new Item(0));
    public static final Item f_42791_ = register("netherite_block", new Item(0));
    public static final Item f_42501_ = register("sugar", new Item(0));
    public static final Item f_41999_ = register("obsidian", new Item(0));
    public static final Item f_42484_ = register("flint", new Item(0));
    public static final Item f_41913_ = register("iron_block", new Item(0));

    private Items() {}

    /** The game registers its own items before any mod loads; touching this class does that. */
    public static void bootstrap() {
    }

    /**
     * This stub registers straight into Forge's item registry under the minecraft namespace,
     * whereas the game uses its built-in registry, and its items also carry properties such as
     * stack size that this stub drops.
     */
    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
