package com.solrevan.event;

import com.solrevan.config.ConflictChecker;
import com.solrevan.config.SolreVanSavedData;
import com.solrevan.effect.AttributeRefresher;
import com.solrevan.network.CourierNetwork;
import com.mojang.logging.LogUtils;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

/**
 * Server-side lifecycle handling: load persistent settings on startup,
 * re-validate custom traits when server data is loaded, and sync settings to
 * clients.
 *
 * - OnDatapackSyncEvent: sends the authoritative settings to the given player,
 *   or to all players when no single player is given.
 * - ServerStartedEvent: logs the loaded settings and re-validates conflicts.
 * - TagsUpdatedEvent (SERVER_DATA_LOAD): re-validates conflicts against the
 *   freshly loaded tags, then rebroadcasts and refreshes attributes.
 */
public final class ServerEventHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    private ServerEventHandler() {
    }

    /**
     * Persist + broadcast + reconcile after settings are changed live.
     */
    public static void afterSettingsChange(MinecraftServer server) {
        // Order matters: the save data is updated, then clients get the settings, then attributes
        // are rebuilt from those same settings.
        SolreVanSavedData.get(server).m_77762_();
        CourierNetwork.sendSettingsToAll(server);
        AttributeRefresher.refreshAll(server);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        SolreVanSavedData savedData = SolreVanSavedData.get(server);

        int customTraits = savedData.settings().customTraits().size();
        // This gives "1 custom trait", and "0 custom traits" or "2 custom traits" otherwise.
        LOGGER.info("[solrevan] Loaded persistent settings ({} custom trait{}).",
                customTraits, customTraits == 1 ? "" : "s");

        // Re-check custom traits for conflicts and persist if anything changed.
        boolean changed = ConflictChecker.revalidate(savedData.settings());
        if (changed) {
            savedData.m_77762_();
        }
    }

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        // Only server data reloads matter here. Every other update cause is ignored.
        if (event.getUpdateCause() != TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) {
            return;
        }
        // Skip when the server or its overworld is not available yet.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Before the server is ready this returns early, leaving the first validation to
        // onServerStarted.
        if (server == null || server.m_129783_() == null) {
            return;
        }

        SolreVanSavedData savedData = SolreVanSavedData.get(server);
        boolean changed = ConflictChecker.revalidate(savedData.settings());
        if (changed) {
            savedData.m_77762_();
        }

        // Tell every client, and refresh attribute modifiers against any
        // newly-disabled traits, on the server thread.
        server.execute(() -> {
            CourierNetwork.sendSettingsToAll(server);
            AttributeRefresher.refreshAll(server);
        });
    }

    /**
     * Send the authoritative settings to clients: just the given player when
     * one is set, otherwise everyone on the player list.
     */
    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // A null player means every player on the list gets the settings.
        if (event.getPlayer() != null) {
            CourierNetwork.sendSettingsTo(event.getPlayer());
        } else {
            event.getPlayerList().m_11314_().forEach(CourierNetwork::sendSettingsTo);
        }
    }
}
