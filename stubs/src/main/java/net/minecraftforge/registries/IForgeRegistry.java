// Stand-in (stubs/) for Forge's IForgeRegistry: the members the mod and the stand-in call.
package net.minecraftforge.registries;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public interface IForgeRegistry<V> {

    void register(ResourceLocation key, V value);

    /** Null for an id that names nothing. */
    @Nullable
    V getValue(ResourceLocation key);

    @Nullable
    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();

    ITagManager<V> tags();
}
