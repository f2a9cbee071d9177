// Stand-in (stubs/) for Minecraft 1.20.1's ServerPlayer: a joined player, with its server and connection.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final MinecraftServer f_8924_;
    public final Connection connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, Connection connection) {
        super(level);
        this.f_8924_ = server;
        this.connection = connection;
    }
}
