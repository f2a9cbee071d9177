// Stand-in (stubs/) for the game's client: its own "Render thread", a plain client Level with the local
// player, the recipes and mod messages the integrated server sends, tooltips, and logging out.
package net.minecraftforge.standin;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public final class Client implements Connection {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final ExecutorService thread;
    private final Level level = new Level(new RecipeManager());
    private final Player player = new Player(level) {};
    private final MinecraftServer server;
    private ServerPlayer serverPlayer;
    private Thread renderThread;

    private Client(MinecraftServer server) {
        this.server = server;
        this.thread = Executors.newSingleThreadExecutor(task -> renderThread = new Thread(task, "Render thread"));
    }

    /** The local player joins the integrated server, which sends it the recipes and posts the datapack sync. */
    public static Client join(MinecraftServer server) {
        Client client = new Client(server);
        server.call(() -> {
            client.serverPlayer = new ServerPlayer(server, server.m_129783_(), client);
            server.getPlayerList().placeNewPlayer(client.serverPlayer);
            return null;
        });
        client.flush();
        return client;
    }

    /** What the server sends arrives here and is decoded on the client's thread, in order. */
    @Override
    public void send(ResourceLocation channel, FriendlyByteBuf payload) {
        thread.execute(() -> {
            if (channel.equals(PlayerList.RECIPES)) {
                receiveRecipes(payload);
            } else {
                NetworkRegistry.channel(channel).receive(payload, this::runOnClientThread);
            }
        });
    }

    private void receiveRecipes(FriendlyByteBuf buf) {
        List<Recipe<?>> recipes = new ArrayList<>();
        for (int count = buf.m_130242_(); count > 0; count--) {
            ResourceLocation serializer = buf.m_130281_();
            recipes.add(ForgeRegistries.RECIPE_SERIALIZERS.getValue(serializer).m_8005_(buf.m_130281_(), buf));
        }
        level.m_7465_().replaceRecipes(recipes);
        LOGGER.info("[client] Received {} recipe(s)", recipes.size());
    }

    private void runOnClientThread(Runnable task) {
        if (Thread.currentThread() == renderThread) task.run();
        else thread.execute(task);
    }

    /** The stack's name, then what ItemTooltipEvent adds, rendered on the client. */
    public List<String> tooltip(ItemStack stack) {
        return call(() -> {
            List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
            return lines.stream().map(Component::getString).toList();
        });
    }

    /** Leaves the server: the client posts LoggingOut, the server drops the player. */
    public void disconnect() {
        call(() -> {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            return null;
        });
        server.call(() -> {
            server.getPlayerList().remove(serverPlayer);
            return null;
        });
    }

    public Level level() {
        return level;
    }

    /** Waits until the client has handled everything sent to it so far. */
    public void flush() {
        call(() -> null);
    }

    public <T> T call(Callable<T> task) {
        try {
            return thread.submit(task).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
        }
    }
}
