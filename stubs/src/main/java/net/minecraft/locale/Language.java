// Stand-in (stubs/) for Minecraft 1.20.1's Language: the English (en_us) strings of the loaded mods, with only the members the stand-in calls.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.util.GsonHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Language {
    private static final Logger LOGGER = LoggerFactory.getLogger(Language.class);
    /** Replaced whole on each load, so readers never see a half-filled table. */
    private static volatile Map<String, String> table = Map.of();

    private Language() {
    }

    /** The translation of key, or key itself when there is none. */
    public static String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    /**
     * Merges every assets/&lt;namespace&gt;/lang/en_us.json under each root (a folder or a jar's file-system
     * root) into the table; later roots win. A file that cannot be read is logged and skipped.
     */
    public static synchronized void load(List<Path> roots) {
        Map<String, String> merged = new HashMap<>(table);
        for (Path root : roots) {
            Path assets = root.resolve("assets");
            if (!Files.isDirectory(assets)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Iterator<Path> it = namespaces.sorted().iterator(); it.hasNext(); ) {
                    Path file = it.next().resolve("lang").resolve("en_us.json");
                    if (Files.isRegularFile(file)) {
                        read(file, merged);
                    }
                }
            } catch (IOException e) {
                LOGGER.warn("Couldn't list {}", assets, e);
            }
        }
        table = Map.copyOf(merged);
    }

    /** Adds all of the file's strings, or none if any is malformed. */
    private static void read(Path file, Map<String, String> into) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            Map<String, String> strings = new HashMap<>();
            for (String key : json.keySet()) {
                strings.put(key, GsonHelper.m_13906_(json, key));
            }
            into.putAll(strings);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Couldn't read strings from {}", file, e);
        }
    }
}
