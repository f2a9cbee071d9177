package com.solrevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevan.config.ConflictChecker;
import com.solrevan.config.ConflictChecker.IngredientSpec;
import com.solrevan.config.CourierSettings;
import com.solrevan.config.CustomTraitDefinition;
import com.solrevan.config.CustomTraitDefinition.IngredientKind;
import com.solrevan.data.BuiltInTrait;
import com.solrevan.data.TraitEffectType;
import com.solrevan.data.TraitMath;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The catalogue's own rules: what loads, what is clamped or dropped, and what overlaps what. */
class TraitRulesTest {

    private static CompoundTag custom(String id, String effect, String ingredient) {
        CompoundTag tag = new CustomTraitDefinition("x", "X", IngredientKind.ITEM, new ResourceLocation("minecraft:sugar"),
                TraitEffectType.SPEED, 0.1, true, false, 1).save();
        tag.m_128359_("id", id);
        tag.m_128359_("effect", effect);
        tag.m_128359_("ingredient_id", ingredient);
        return tag;
    }

    @Test
    void savedCatalogueIsClampedAndBadEntriesAreDropped() {
        CompoundTag saved = CourierSettings.defaults().save(new CompoundTag());
        saved.m_128469_("builtin").m_128469_("courier").m_128347_("value", 7.0);
        saved.m_128469_("builtin").m_128359_("swift", "not a compound");
        ListTag customs = new ListTag();
        customs.add(custom("Sweet Tooth", "speed", "minecraft:sugar"));
        customs.add(custom("", "speed", "minecraft:sugar"));
        customs.add(custom("warp", "teleport", "minecraft:sugar"));
        customs.add(custom("bad_id", "speed", "Not An Id"));
        customs.add(custom("sweet_tooth", "armor", "minecraft:flint"));
        saved.m_128365_("custom", customs);

        CourierSettings loaded = CourierSettings.load(saved);
        assertEquals(1.0, loaded.builtinInternalValue(BuiltInTrait.COURIER));
        assertEquals(BuiltInTrait.SWIFT.defaultInternalValue(), loaded.builtinInternalValue(BuiltInTrait.SWIFT));
        assertEquals(1, loaded.customTraits().size());
        assertEquals(TraitEffectType.ARMOUR, loaded.customTrait("sweet_tooth").effect());
    }

    @Test
    void networkEntryIsReadWholeEvenWhenRefused() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        new CustomTraitDefinition("warp", "Warp\u0007", IngredientKind.TAG, new ResourceLocation("forge:gems"),
                TraitEffectType.DURABILITY, 50, true, false, 1).toNetwork(buf);
        buf.m_130130_(42);
        CustomTraitDefinition read = CustomTraitDefinition.fromNetwork(buf);
        assertEquals("warp", read.displayName());
        assertEquals(10.0, read.internalValue());
        assertEquals(42, buf.m_130242_());
    }

    @Test
    void effectNamesUnitsAndNumbers() {
        assertEquals(TraitEffectType.ARMOUR, TraitEffectType.byName(" Armor "));
        assertEquals(TraitEffectType.TOUGHNESS, TraitEffectType.byName("thoughness"));
        assertNull(TraitEffectType.byName("speedy"));
        assertEquals(0.25, TraitEffectType.SPEED.toInternal(25));
        assertFalse(TraitEffectType.DURABILITY.isCommandValueValid(0.5));
        assertEquals(1.0, TraitEffectType.DURABILITY.clampInternal(Double.NaN));
        assertEquals(6.0, TraitMath.combineDurabilityMultipliers(List.of(2.0, 0.5, 3.0)));
        assertEquals(List.of("100", "0.1235", "0"), List.of(TraitMath.formatNumber(100.0),
                TraitMath.formatNumber(0.123456), TraitMath.formatNumber(Double.NaN)));
    }

    @Test
    void ingredientOverlapRules(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        try {
            IngredientSpec diamonds = new IngredientSpec(IngredientKind.TAG, new ResourceLocation("forge:gems/diamonds"));
            IngredientSpec diamond = new IngredientSpec(IngredientKind.ITEM, new ResourceLocation("minecraft:diamond"));
            IngredientSpec steel = new IngredientSpec(IngredientKind.TAG, new ResourceLocation("forge:ingots/steel"));
            IngredientSpec unknown = new IngredientSpec(IngredientKind.ITEM, new ResourceLocation("minecraft:rocket"));
            assertTrue(ConflictChecker.overlaps(diamond, diamonds) && ConflictChecker.overlaps(diamonds, diamonds));
            assertFalse(ConflictChecker.overlaps(steel, steel));
            assertTrue(ConflictChecker.overlaps(unknown, unknown));
            assertFalse(ConflictChecker.overlapsBoots(unknown));
            assertEquals(BuiltInTrait.COURIER, ConflictChecker.findBuiltinOverlap(diamond));
            assertNull(ConflictChecker.findBuiltinOverlap(steel));
        } finally {
            server.stop();
        }
    }
}
