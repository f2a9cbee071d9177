// Stand-in (stubs/) for Minecraft 1.20.1's PlayerList: the joined players, and what a join or a reload
// sends them (recipes through their serializers, then Forge's datapack sync event).
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayerList {

    /** The channel of the game's recipe update packet. */
    public static final ResourceLocation RECIPES = new ResourceLocation("minecraft", "recipes");

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        sendRecipes(player);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    /** After /reload: every player gets the new recipes, then one sync event for everyone. */
    public void reloadResources() {
        players.forEach(this::sendRecipes);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, null));
    }

    private void sendRecipes(ServerPlayer player) {
        List<Recipe<?>> recipes = server.getRecipeManager().getRecipes();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(recipes.size());
        for (Recipe<?> recipe : recipes) {
            buf.m_130085_(ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_()));
            buf.m_130085_(recipe.m_6423_());
            toNetwork(buf, recipe.m_7707_(), recipe);
        }
        player.connection.send(RECIPES, buf);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> void toNetwork(FriendlyByteBuf buf, RecipeSerializer<T> serializer, Recipe<?> recipe) {
        serializer.m_6178_(buf, (T) recipe);
    }
}
