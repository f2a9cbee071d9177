// Stand-in (stubs/) for Minecraft 1.20.1's DimensionDataStorage: saved data by name, read from and written
// to <world>/data/<name>.dat in the game's format ({data: ...} in gzipped NBT).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private final Path dataDir;
    private final Map<String, SavedData> cache = new ConcurrentHashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = dataDir.resolve(key + ".dat");
            if (!Files.exists(file)) return create.get();
            try {
                return load.apply(NbtIo.readCompressed(file).m_128469_("data"));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file, e);
            }
        });
    }

    /** Writes every dirty entry, as the game does on save and on stop. */
    public void save() throws IOException {
        Files.createDirectories(dataDir);
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", entry.getValue().m_7176_(new CompoundTag()));
            NbtIo.writeCompressed(root, dataDir.resolve(entry.getKey() + ".dat"));
            entry.getValue().setDirty(false);
        }
    }
}
