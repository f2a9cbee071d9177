package com.solrevan.config;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Resolves the appropriate CourierSettings for a level or the current side. */
public final class TraitLookup {

    /**
     * Static helpers only.
     */
    private TraitLookup() {}

    /** Returns the settings for a given level, preferring server data when available. */
    public static CourierSettings settingsFor(@Nullable Level level) {
        // A server level uses that server's saved data. Any other non-null level uses the client
        // cache. A null level defers to current().
        if (level instanceof ServerLevel sl) {
            return settingsForServer(sl.m_7654_());
        }
        if (level != null) {
            return ClientSettingsCache.get();
        }
        return current();
    }

    /** Returns the current settings, preferring server data when running on the server. */
    public static CourierSettings current() {
        // The client cache is also used on the server side while no server is running yet.
        if (EffectiveSide.get().isServer()) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                return settingsForServer(server);
            }
        }
        return ClientSettingsCache.get();
    }

    public static CourierSettings settingsForServer(MinecraftServer server) {
        if (server == null || server.m_129783_() == null) {
            // Fall back to defaults while the overworld is not loaded yet.
            return CourierSettings.defaults();
        }
        return SolreVanSavedData.get(server).settings();
    }
}
