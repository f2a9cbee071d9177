// Stand-in (stubs/) for Minecraft 1.20.1's MenuType: only identity matters here.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {

    public static final MenuType<AbstractContainerMenu> f_39968_ = new MenuType<>();
}
