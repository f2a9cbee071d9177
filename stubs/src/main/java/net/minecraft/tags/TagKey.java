// Stand-in (stubs/) for Minecraft 1.20.1's TagKey: the name of a tag (here, always an item tag).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation f_203868_) {
}
