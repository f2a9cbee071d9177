// Stand-in (stubs/) for Minecraft 1.20.1's Recipe. The game calls m_5818_ and m_5874_ by their erased
// descriptors, (Container, Level) and (Container, RegistryAccess), so this stand-in declares them so.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {

    boolean m_5818_(Container container, Level level);

    ItemStack m_5874_(Container container, RegistryAccess access);

    boolean m_8004_(int width, int height);

    RecipeSerializer<?> m_7707_();

    ResourceLocation m_6423_();

    RecipeType<?> m_6671_();
}
