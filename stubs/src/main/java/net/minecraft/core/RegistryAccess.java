// Stand-in (stubs/) for Minecraft 1.20.1's RegistryAccess: handed to recipes, which read nothing from it.
package net.minecraft.core;

public interface RegistryAccess {

    RegistryAccess EMPTY = new RegistryAccess() {};
}
