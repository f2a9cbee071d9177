// Stand-in (stubs/) for Minecraft 1.20.1's Level: a world with its recipes. A client's level is a plain Level.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level {

    private final RecipeManager recipeManager;

    public Level(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public RecipeManager m_7465_() {
        return recipeManager;
    }

    public RegistryAccess m_9598_() {
        return RegistryAccess.EMPTY;
    }
}
