// Stand-in (stubs/) for Minecraft 1.20.1's MinecraftServer: one overworld on its own "Server thread", the
// world's saved data, the command tree, the players, and the server's recipes and tags.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.standin.DataLoader;

import org.slf4j.Logger;

public class MinecraftServer {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Set<Thread> SERVER_THREADS = ConcurrentHashMap.newKeySet();

    private final Path worldDir;
    private final RecipeManager recipeManager = new RecipeManager();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final PlayerList playerList = new PlayerList(this);
    private final DimensionDataStorage dataStorage;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread serverThread = new Thread(task, "Server thread");
        SERVER_THREADS.add(serverThread);
        return serverThread;
    });
    private volatile ServerLevel overworld;
    private volatile boolean running;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
    }

    public static boolean isServerThread(Thread thread) {
        return SERVER_THREADS.contains(thread);
    }

    /**
     * Builds the command tree, loads the data packs before any level exists, creates the overworld and posts
     * ServerStartedEvent, all on the server thread; then ticks 20 times a second when asked to.
     */
    public void start(boolean ticking) {
        call(() -> {
            commands.register(Commands.m_82127_("stop").executes(context -> {
                stop();
                return 1;
            }));
            commands.register(Commands.m_82127_("reload").executes(context -> {
                reloadResources();
                context.getSource().m_288197_(() -> Component.m_237113_("Reloaded data packs."), true);
                return 1;
            }));
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
            DataLoader.load(this);
            overworld = new ServerLevel(this, dataStorage);
            running = true;
            ServerLifecycleHooks.setCurrentServer(this);
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
            return null;
        });
        if (ticking) thread.scheduleWithFixedDelay(this::tick, 50, 50, TimeUnit.MILLISECONDS);
    }

    /** /reload: the data packs again, then every player gets the new data. */
    public void reloadResources() {
        DataLoader.load(this);
        playerList.reloadResources();
    }

    /** One game tick: every level ticks its entities. */
    public void tick() {
        for (ServerLevel level : m_129785_()) level.tick();
    }

    /** Saves the world's data and shuts the server thread down; on the server thread, or from any other. */
    public void stop() {
        if (!running) return;
        running = false;
        call(() -> {
            dataStorage.save();
            return null;
        });
        ServerLifecycleHooks.setCurrentServer(null);
        thread.shutdown();
        LOGGER.info("Stopped the server; saved {}", worldDir.toAbsolutePath().normalize());
    }

    public boolean isRunning() {
        return running;
    }

    /** Runs the task on the server thread (at once when already on it) and returns its result. */
    public <T> T call(Callable<T> task) {
        try {
            return isServerThread(Thread.currentThread()) ? task.call() : thread.submit(task).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As the game's event loop: at once on the server thread, else queued for it. */
    public void execute(Runnable task) {
        if (isServerThread(Thread.currentThread())) task.run();
        else thread.execute(task);
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public List<ServerLevel> m_129785_() {
        return overworld == null ? List.of() : List.of(overworld);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Path getWorldDir() {
        return worldDir;
    }
}
