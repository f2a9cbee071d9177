package com.solrevan.event;

import com.solrevan.config.ClientSettingsCache;

import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side lifecycle hooks.
 *
 * Only LoggingOut is handled here: when the client leaves a world/server we
 * drop the cached settings so a stale config can never be rendered into
 * tooltips once the player joins a different server.
 */
public final class ClientEventHandler {

    private ClientEventHandler() {
    }

    @SubscribeEvent
    public static void onClientLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // From here on, tooltips depend on the settings sent by whichever server is joined next.
        ClientSettingsCache.reset();
    }
}
