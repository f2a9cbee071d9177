package com.solrevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevan.config.ClientSettingsCache;
import com.solrevan.config.CourierSettings;
import com.solrevan.data.TraitIds;
import com.solrevan.data.TraitNaming;
import com.solrevan.registry.UpgradeableBoots;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadingTest {

    @Test
    void launcherLoadsTheModOnADedicatedServer(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        try {
            assertNotNull(ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("solrevan", "built_in_trait")));
            assertNotNull(ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("solrevan", "dynamic_custom_trait")));
            assertEquals(Set.of(Items.f_42463_, Items.f_42467_, Items.f_42471_, Items.f_42479_, Items.f_42475_,
                    Items.f_42483_), UpgradeableBoots.autoDetectedBoots());
            // The client handler is left off a dedicated server, so a log-out there resets nothing.
            CourierSettings synced = CourierSettings.defaults();
            ClientSettingsCache.accept(synced);
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            assertSame(synced, ClientSettingsCache.get());
        } finally {
            server.stop();
        }
    }

    @Test
    void traitNamingRules() {
        assertEquals("", TraitNaming.normalize(null));
        assertEquals("shiny_ii", TraitNaming.normalize("  Shiny II "));
        assertEquals("shiny_ii", TraitNaming.normalize("shiny-ii"));
        assertEquals("heavy_plating", TraitNaming.normalize("Heavy -  Plating"));
        assertEquals("heavy_plating", TraitNaming.normalize(TraitNaming.normalize("Heavy -  Plating")));
        TraitIds.BUILT_IN_ALIASES.keySet().forEach(alias -> assertEquals(alias, TraitNaming.normalize(alias)));
        assertTrue(TraitNaming.containsControlCharacters("Heavy\u0007Plating"));
        assertFalse(TraitNaming.containsControlCharacters("Heavy Plating"));
    }
}
