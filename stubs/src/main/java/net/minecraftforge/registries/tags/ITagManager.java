// Stand-in (stubs/) for Forge's ITagManager: looks a tag up by key; an unknown tag is empty.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

public interface ITagManager<V> {

    ITag<V> getTag(TagKey<V> key);
}
