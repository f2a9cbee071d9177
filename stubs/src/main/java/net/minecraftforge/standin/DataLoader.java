// Stand-in (stubs/) for the game's server data loading: the item tags and recipes of every mod and of every
// pack folder in <world>/datapacks, bound before the levels exist and again on /reload.
package net.minecraftforge.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.slf4j.Logger;

/**
 * Builds item tags and then recipes from the mods' roots plus each world datapack folder, sorted
 * by name, then posts TagsUpdatedEvent; unlike the game, a pack needs no pack.mcmeta, zipped packs
 * are not read, and order is by folder name, not the world's saved pack list.
 */
public final class DataLoader {

    private static final Logger LOGGER = LogUtils.getLogger();

    private DataLoader() {}

    public static void load(MinecraftServer server) {
        List<Path> packs = new ArrayList<>(ModLoader.roots());
        Path worldPacks = server.getWorldDir().resolve("datapacks");
        if (Files.isDirectory(worldPacks)) {
            try (Stream<Path> folders = Files.list(worldPacks)) {
                folders.filter(Files::isDirectory).sorted().forEach(packs::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        // Later packs add to a tag, or replace it when they say so.
        Map<ResourceLocation, List<String>> tagValues = new LinkedHashMap<>();
        walk(packs, "tags/items", (id, json) -> {
            List<String> values = json.has("replace") && json.get("replace").getAsBoolean()
                    ? new ArrayList<>() : tagValues.getOrDefault(id, new ArrayList<>());
            // Only plain string entries are read; the game also accepts objects with "id" and
            // "required", which here throw and get the whole file skipped.
            for (JsonElement value : json.getAsJsonArray("values")) values.add(value.getAsString());
            tagValues.put(id, values);
        });
        Map<ResourceLocation, Set<Item>> tags = new LinkedHashMap<>();
        tagValues.keySet().forEach(id -> tags.put(id, resolve(id, tagValues, new HashSet<>())));
        ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).bindTags(tags);

        Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();
        walk(packs, "recipes", (id, json) -> {
            ResourceLocation type = new ResourceLocation(GsonHelper.m_13906_(json, "type"));
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(type);
            if (serializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
            recipes.put(id, serializer.m_6729_(id, json));
        });
        server.getRecipeManager().replaceRecipes(recipes.values());
        LOGGER.info("Loaded {} item tag(s) and {} recipe(s) from {} pack(s)", tags.size(), recipes.size(), packs.size());
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
    }

    /** Each data/<ns>/<kind>/<path>.json of each pack, as id ns:path; a file that fails is logged and skipped. */
    private static void walk(List<Path> packs, String kind, BiConsumer<ResourceLocation, JsonObject> reader) {
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                    Path relative = data.relativize(file);
                    if (relative.getNameCount() < 3) continue;
                    String inside = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
                    if (!inside.startsWith(kind + "/")) continue;
                    String path = inside.substring(kind.length() + 1, inside.length() - ".json".length());
                    ResourceLocation id = new ResourceLocation(relative.getName(0).toString(), path);
                    try {
                        reader.accept(id, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                    } catch (RuntimeException e) {
                        LOGGER.error("Couldn't load {} {} from {}: {}", kind, id, pack, e.getMessage());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** A tag's items, following #tag references; an unknown item or tag is warned about and left out. */
    private static Set<Item> resolve(ResourceLocation id, Map<ResourceLocation, List<String>> tagValues, Set<ResourceLocation> seen) {
        Set<Item> items = new LinkedHashSet<>();
        if (!seen.add(id)) return items;
        for (String value : tagValues.getOrDefault(id, List.of())) {
            if (value.startsWith("#")) {
                ResourceLocation tag = new ResourceLocation(value.substring(1));
                if (!tagValues.containsKey(tag)) LOGGER.warn("Tag {} refers to unknown tag {}", id, value);
                items.addAll(resolve(tag, tagValues, seen));
            } else {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(value));
                // The game fails the whole tag when a required entry is unknown; here only that
                // entry is dropped.
                if (item == null) LOGGER.warn("Tag {} refers to unknown item {}", id, value);
                else items.add(item);
            }
        }
        return items;
    }
}
