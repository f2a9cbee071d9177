// Stand-in (stubs/) for FML's EffectiveSide: the logical server is whatever runs on a server thread.
package net.minecraftforge.fml.util.thread;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.LogicalSide;

public final class EffectiveSide {

    private EffectiveSide() {}

    public static LogicalSide get() {
        return MinecraftServer.isServerThread(Thread.currentThread()) ? LogicalSide.SERVER : LogicalSide.CLIENT;
    }
}
