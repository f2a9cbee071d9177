// Stand-in (stubs/) for Minecraft 1.20.1's RecipeManager: the recipes a server loaded, or a client received.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {

    private volatile List<Recipe<?>> recipes = List.of();

    /** Replaced whole by each data load or recipe sync. */
    public void replaceRecipes(Collection<? extends Recipe<?>> loaded) {
        recipes = List.copyOf(new ArrayList<>(loaded));
    }

    public List<Recipe<?>> getRecipes() {
        return recipes;
    }

    /** The first recipe of that type whose matches accepts the container. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : recipes) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) return Optional.of((T) recipe);
        }
        return Optional.empty();
    }
}
