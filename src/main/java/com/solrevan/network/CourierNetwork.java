/*
 * Sets up one network channel named solrevan:main and uses it to send the server's settings to
 * clients. register must run before either send method, because it attaches the encoder, decoder
 * and main-thread handler of SyncCourierSettingsPacket to the channel. Each send wraps the result
 * of copy() on the server's settings in a new packet. sendSettingsTo targets one player's
 * connection, and sendSettingsToAll targets every connected player.
 */
package com.solrevan.network;

import com.solrevan.config.TraitLookup;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Single {@link SimpleChannel} for solrevan sync packets. The server pushes a copy of
 * its settings to one player or to every player.
 */
public final class CourierNetwork {

    /**
     * Both acceptance checks compare the remote version string with this value, so a peer
     * reporting any other string is rejected in either direction.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("solrevan", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    private CourierNetwork() {}

    public static void register() {
        // id starts at 0 and is post-incremented, so the sync packet gets id 0 and a message added
        // after it would get 1. Both sides must register messages in the same order for the ids to
        // line up.
        int id = 0;
        CHANNEL.messageBuilder(SyncCourierSettingsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncCourierSettingsPacket::encode)
                .decoder(SyncCourierSettingsPacket::decode)
                .consumerMainThread(SyncCourierSettingsPacket::handle)
                .add();
    }

    public static void sendSettingsTo(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new SyncCourierSettingsPacket(TraitLookup.settingsForServer(player.f_8924_).copy()));
    }

    public static void sendSettingsToAll(MinecraftServer server) {
        CHANNEL.send(PacketDistributor.ALL.noArg(),
            new SyncCourierSettingsPacket(TraitLookup.settingsForServer(server).copy()));
    }
}
