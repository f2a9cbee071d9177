// Stand-in (stubs/) for Forge's ForgeRegistry: ids to values both ways, plus the tags the server's data bound.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<V> implements IForgeRegistry<V>, ITagManager<V> {

    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    /** Replaced whole on each data load, so readers see one consistent set of tags. */
    private volatile Map<ResourceLocation, Set<V>> tags = Map.of();

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        // This stub never freezes, so late registration still works, where Forge throws once a
        // registry is frozen.
        if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
        values.put(key, value);
        keys.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        // An unknown id gives null, where Forge's item registry gives its default value, air.
        return values.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(values.values());
    }

    @Override
    public ITagManager<V> tags() {
        return this;
    }

    /** Called by the server's data loader with every tag it resolved. */
    public void bindTags(Map<ResourceLocation, Set<V>> resolved) {
        tags = Map.copyOf(resolved);
    }

    @Override
    public ITag<V> getTag(TagKey<V> key) {
        Set<V> members = tags.getOrDefault(key.f_203868_(), Set.of());
        return new ITag<>() {
            @Override
            public boolean isEmpty() {
                return members.isEmpty();
            }

            @Override
            public int size() {
                return members.size();
            }

            @Override
            public boolean contains(V value) {
                return members.contains(value);
            }

            @Override
            public Iterator<V> iterator() {
                return members.iterator();
            }
        };
    }
}
