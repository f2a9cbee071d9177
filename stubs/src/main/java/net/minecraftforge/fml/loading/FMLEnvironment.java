// Stand-in (stubs/) for FML's FMLEnvironment: set once by the launcher before any mod is constructed.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {

    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {}
}
