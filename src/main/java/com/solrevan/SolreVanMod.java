/*
 * Sets the mod up from its constructor, which the loader calls once. Recipe serializers are
 * attached to the mod bus, and boot discovery is deferred to common setup. The network channel is
 * then registered, and the static event handler classes are registered on the Forge game bus. The
 * client-only handler is added only on the physical client.
 */
package com.solrevan;

import com.solrevan.command.SolreVanCommands;
import com.solrevan.event.AttributeEventHandler;
import com.solrevan.event.ClientEventHandler;
import com.solrevan.event.ServerEventHandler;
import com.solrevan.event.TooltipEventHandler;
import com.solrevan.network.CourierNetwork;
import com.solrevan.recipe.ModRecipeSerializers;
import com.solrevan.registry.UpgradeableBoots;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(SolreVanMod.MOD_ID)
public class SolreVanMod {

    public static final String MOD_ID = "solrevan";
    public static final String MOD_NAME = "Courier Boot Upgrades";
    public static final String VERSION = "1.0.0";
    private static final Logger LOGGER = LogUtils.getLogger();

    public SolreVanMod() {
        final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Attaching the serializer register to the mod bus here, during construction, lets its
        // entries be added when the registry events fire.
        ModRecipeSerializers.RECIPE_SERIALIZERS.register(modBus);

        // Upgradeable boot discovery runs during common setup, on the main thread.
        modBus.addListener((FMLCommonSetupEvent event)
                -> event.enqueueWork(UpgradeableBoots::init));

        CourierNetwork.register();

        // Passing a Class registers only that class's static subscriber methods, so no handler
        // instances are created.
        MinecraftForge.EVENT_BUS.register(AttributeEventHandler.class);
        MinecraftForge.EVENT_BUS.register(TooltipEventHandler.class);
        MinecraftForge.EVENT_BUS.register(ServerEventHandler.class);
        MinecraftForge.EVENT_BUS.register(SolreVanCommands.class);

        // Checking the physical side keeps a dedicated server from ever loading the client handler
        // class.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.register(ClientEventHandler.class);
        }

        LOGGER.info("[{}] {} {} initialised.", MOD_ID, MOD_NAME, VERSION);
    }
}
