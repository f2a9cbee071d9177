/*
 * Checks the upgrade recipes through a running dedicated server: boots combined with one
 * ingredient gain a trait, a world datapack tag added at reload marks overlapping custom traits as
 * conflicted and blocks their recipe until the tag is deleted, and the built-in trait serializer
 * rejects an unknown trait name. Each server test starts its own server in a JUnit temporary
 * folder and stops it in a finally block, so a failed assertion still shuts it down.
 */
package com.solrevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.solrevan.config.CourierSettings;
import com.solrevan.config.CustomTraitDefinition;
import com.solrevan.config.SolreVanSavedData;
import com.solrevan.data.CourierUpgradeData;
import com.solrevan.data.TraitEffectType;
import com.solrevan.recipe.BuiltInTraitRecipeSerializer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpgradeRecipesTest {

    @Test
    void shippedRecipesUpgradeBootsThroughTheRecipeManager(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        try {
            ItemStack boots = new ItemStack(Items.f_42471_);
            // One extra stack on the boots gives a stack still of the boots' item, carrying
            // exactly one trait id, "courier".
            ItemStack courier = TestGame.craft(server, boots, new ItemStack(Items.f_42415_));
            assertTrue(courier.m_150930_(Items.f_42471_));
            assertEquals(List.of("courier"), CourierUpgradeData.getTraitIds(courier));
            // Adding a second ingredient makes the result report m_41619_, so this three-stack
            // combination matches no upgrade.
            assertTrue(TestGame.craft(server, boots, new ItemStack(Items.f_42415_), new ItemStack(Items.f_42398_)).m_41619_());
        } finally {
            server.stop();
        }
    }

    @Test
    void aWorldDatapackOverlapConflictsCustomTraitsUntilItIsRemoved(@TempDir Path world) throws Exception {
        MinecraftServer server = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        try {
            // The assertions below read conflict flags from this same settings instance after each
            // reload.
            CourierSettings settings = server.call(() -> SolreVanSavedData.get(server).settings());
            // Apart from the id, the two custom traits differ only in ingredient kind and
            // ingredient, so any conflict between them comes from the ingredients alone.
            settings.putCustomTrait(custom("sweet", CustomTraitDefinition.IngredientKind.ITEM, "minecraft:sugar"));
            settings.putCustomTrait(custom("plating", CustomTraitDefinition.IngredientKind.TAG, "forge:ingots/steel"));
            ItemStack bootsAndSugar = new ItemStack(Items.f_42471_);
            assertTrue(CourierUpgradeData.hasTrait(TestGame.craft(server, bootsAndSugar, new ItemStack(Items.f_42501_)), "sweet"));

            // With replace false, this tag file adds minecraft:sugar to forge:ingots/steel instead
            // of overwriting it, so after the reload the item trait and the tag trait share an
            // ingredient.
            Path tag = world.resolve("datapacks/steel/data/forge/tags/items/ingots/steel.json");
            Files.createDirectories(tag.getParent());
            Files.writeString(tag, "{\"replace\": false, \"values\": [\"minecraft:sugar\"]}");
            TestGame console = TestGame.console(server, null);
            console.run("reload");
            assertTrue(settings.customTrait("sweet").conflicted() && settings.customTrait("plating").conflicted());
            // While both traits are conflicted, the same craft that gave sweet above now gives an
            // empty result.
            assertTrue(TestGame.craft(server, bootsAndSugar, new ItemStack(Items.f_42501_)).m_41619_());

            // Deleting the file and reloading again must clear both flags and restore the recipe,
            // so conflicts are recomputed on each reload rather than only being set.
            Files.delete(tag);
            console.run("reload");
            assertTrue(!settings.customTrait("sweet").conflicted() && !settings.customTrait("plating").conflicted());
            assertTrue(CourierUpgradeData.hasTrait(TestGame.craft(server, bootsAndSugar, new ItemStack(Items.f_42501_)), "sweet"));
        } finally {
            server.stop();
        }
    }

    @Test
    void builtInSerializerRefusesAnUnknownTrait() {
        // "rocket" names no built-in trait, so passing this JSON to m_6729_ must throw
        // JsonSyntaxException.
        JsonObject json = JsonParser.parseString("{\"type\": \"solrevan:built_in_trait\", \"trait\": \"rocket\"}")
                .getAsJsonObject();
        assertThrows(JsonSyntaxException.class,
                () -> new BuiltInTraitRecipeSerializer().m_6729_(new ResourceLocation("solrevan", "rocket"), json));
    }

    private static CustomTraitDefinition custom(String id, CustomTraitDefinition.IngredientKind kind, String ingredient) {
        return new CustomTraitDefinition(id, id, kind, new ResourceLocation(ingredient), TraitEffectType.SPEED, 0.05,
                true, false, 1);
    }
}
