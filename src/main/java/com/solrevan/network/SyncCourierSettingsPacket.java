package com.solrevan.network;

import com.solrevan.config.ClientSettingsCache;
import com.solrevan.config.CourierSettings;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

/**
 * Server → client packet carrying the full {@link CourierSettings} payload. The client
 * hands it to {@link ClientSettingsCache}; a payload that failed
 * to decode is ignored and the previous data is kept.
 */
public class SyncCourierSettingsPacket {

    private static final Logger LOGGER = LogUtils.getLogger();

    @Nullable
    private final CourierSettings settings;

    public SyncCourierSettingsPacket(@Nullable CourierSettings settings) {
        this.settings = settings;
    }

    public static void encode(SyncCourierSettingsPacket msg, FriendlyByteBuf buf) {
        (msg.settings == null ? CourierSettings.defaults() : msg.settings).encode(buf);
    }

    public static SyncCourierSettingsPacket decode(FriendlyByteBuf buf) {
        return new SyncCourierSettingsPacket(CourierSettings.decode(buf));
    }

    public static void handle(SyncCourierSettingsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Null here means CourierSettings.decode returned null; the client keeps its cached
            // settings instead of replacing them.
            if (msg.settings == null) {
                LOGGER.warn("[solrevan] Received an invalid or incompatible settings sync; keeping previous data.");
                return;
            }
            ClientSettingsCache.accept(msg.settings);
        });
        // Marked handled even when the payload is ignored.
        ctx.get().setPacketHandled(true);
    }
}
