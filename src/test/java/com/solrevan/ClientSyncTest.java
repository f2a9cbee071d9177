/*
 * Checks that the server's trait catalogue and recipes reach a joined client, that the client
 * cache survives a malformed packet and resets on logout, and that the settings decoder and both
 * recipe serializers handle their wire forms. The server tests each start a fresh world in a
 * temporary directory and stop it in finally, so a failed assertion still shuts the server down.
 */
package com.solrevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevan.config.ClientSettingsCache;
import com.solrevan.config.CourierSettings;
import com.solrevan.config.SolreVanSavedData;
import com.solrevan.data.BuiltInTrait;
import com.solrevan.recipe.BuiltInTraitRecipe;
import com.solrevan.recipe.BuiltInTraitRecipeSerializer;
import com.solrevan.recipe.DynamicCustomTraitRecipe;
import com.solrevan.recipe.DynamicCustomTraitRecipeSerializer;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.standin.Client;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientSyncTest {

    @Test
    void joinedClientGetsSettingsRecipesAndTooltips(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.CLIENT, world, false);
        try {
            Client client = Client.join(server);
            // The client's recipe manager holds six built-in trait recipes and one other recipe
            // before any custom trait is added.
            assertTrue(client.level().m_7465_().getRecipes().stream().filter(recipe -> recipe instanceof BuiltInTraitRecipe)
                    .count() == 6 && client.level().m_7465_().getRecipes().size() == 7);
            TestGame console = TestGame.console(server, client);
            console.run("solrevan add sweet speed 5 minecraft:sugar");
            CourierSettings onServer = server.call(() -> SolreVanSavedData.get(server).settings());
            // Equal runtime lists on both sides show that the add was synced to the client cache.
            assertEquals(onServer.allRuntimes(), ClientSettingsCache.get().allRuntimes());

            // The last console line disables Shiny after it is crafted on, so the tooltip below
            // shows a trait that is present but disabled.
            console.run("craft minecraft:iron_boots minecraft:diamond", "craft hand minecraft:emerald",
                    "craft hand minecraft:diamond_block", "solrevan shiny false");
            // The disabled Shiny line stays in the tooltip but adds nothing to the totals, so the
            // speed total equals Courier's 10% alone.
            assertEquals(String.join(System.lineSeparator(), "Iron Boots", "Courier upgrades:", "Courier: +10% speed",
                    "Shiny (disabled)", "Reinforced: x2 durability", "Total: +10% speed", "Total: x2 durability", ""),
                    console.run("tooltip"));
        } finally {
            server.stop();
        }
    }

    @Test
    void cacheKeepsItsDataOnABadPacketAndResetsOnLogout(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.CLIENT, world, false);
        try {
            Client client = Client.join(server);
            TestGame.console(server, client).run("solrevan courier value 30");
            CourierSettings synced = ClientSettingsCache.get();
            // Typed as 30 in command units and stored as 0.30.
            assertEquals(0.30, synced.builtinInternalValue(BuiltInTrait.COURIER), 1e-9);

            FriendlyByteBuf otherVersion = new FriendlyByteBuf(Unpooled.buffer());
            // A 0 and then a version one above the supported one, so the receiver cannot decode
            // the packet.
            otherVersion.m_130130_(0).m_130130_(CourierSettings.SETTINGS_VERSION + 1);
            client.send(new ResourceLocation("solrevan", "main"), otherVersion);
            client.flush();
            // The same instance is kept, so the bad packet neither replaced nor cleared the cache.
            assertSame(synced, ClientSettingsCache.get());

            client.disconnect();
            // After logout the cache holds the defaults again rather than the last server's
            // settings.
            assertEquals(CourierSettings.defaults().allRuntimes(), ClientSettingsCache.get().allRuntimes());
        } finally {
            server.stop();
        }
    }

    @Test
    void decodeRefusesAWrongVersionAndOutOfRangeCounts() {
        int version = CourierSettings.SETTINGS_VERSION;
        // Each case starts with the version varint; only the first case changes the version, and
        // the rest change a count that follows it.
        assertNull(decode(buf -> buf.m_130130_(version + 1)));
        assertNull(decode(buf -> buf.m_130130_(version).m_130130_(65)));
        assertNull(decode(buf -> buf.m_130130_(version).m_130130_(-1)));
        // Here the first count is 0 and the second count, 4097, is the one refused.
        assertNull(decode(buf -> buf.m_130130_(version).m_130130_(0).m_130130_(4097)));
    }

    @Test
    void serializersRoundTripRecipesOverTheNetwork() {
        ResourceLocation id = new ResourceLocation("solrevan", "shiny_ii");
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        BuiltInTraitRecipeSerializer builtIn = new BuiltInTraitRecipeSerializer();
        DynamicCustomTraitRecipeSerializer dynamic = new DynamicCustomTraitRecipeSerializer();
        builtIn.m_6178_(buf, new BuiltInTraitRecipe(id, CraftingBookCategory.MISC, BuiltInTrait.SHINY_II));
        // Both recipes go into one buffer in this order and are read back in the same order below.
        dynamic.m_6178_(buf, new DynamicCustomTraitRecipe(id, CraftingBookCategory.BUILDING));

        BuiltInTraitRecipe read = builtIn.m_8005_(id, buf);
        assertEquals(BuiltInTrait.SHINY_II, read.trait());
        assertEquals(CraftingBookCategory.MISC, read.m_245232_());
        assertEquals(CraftingBookCategory.BUILDING, dynamic.m_8005_(id, buf).m_245232_());
        // No bytes are left, so each reader consumed exactly what its writer wrote.
        assertEquals(0, buf.readableBytes());
    }

    /**
     * Fills a fresh buffer with the given writer and returns whatever CourierSettings.decode makes
     * of it.
     */
    private static CourierSettings decode(Consumer<FriendlyByteBuf> writer) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        writer.accept(buf);
        return CourierSettings.decode(buf);
    }
}
