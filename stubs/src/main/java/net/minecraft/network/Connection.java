// Stand-in (stubs/) for Minecraft 1.20.1's Connection: the server's end of a player's link to its client.
// Payloads go out on a named channel; the client decodes them on its own thread.
package net.minecraft.network;

import net.minecraft.resources.ResourceLocation;

public interface Connection {

    void send(ResourceLocation channel, FriendlyByteBuf payload);
}
