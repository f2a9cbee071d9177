// Stand-in (stubs/) for the game's launchers: loads the mods as Forge does, then runs a dedicated server
// console, a client with its integrated server, or the game-test server.
//   server <world>    console commands on standard input; "stop" or the end of input saves and exits
//   client <world>    the same console, with a local player joined (adds "tooltip" and "disconnect")
//   gametest <world>  runs every @GameTestHolder suite, exits non-zero when a test failed
// Run it with -javaagent:target/solrevan-1.0.0-stand-in-agent.jar so the mods' mixins apply.
package net.minecraftforge.standin;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;

public final class Launcher {

    private final MinecraftServer server;
    @Nullable
    private final Client client;
    private final PrintStream out;
    /** The stack the console's player holds: what "craft" made last, and what "hand" uses. */
    private ItemStack hand = ItemStack.f_41583_;

    private Launcher(MinecraftServer server, @Nullable Client client, PrintStream out) {
        this.server = server;
        this.client = client;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        String mode = args.length > 0 ? args[0] : "server";
        Path world = Path.of(args.length > 1 ? args[1] : "run/world");
        if (!mode.equals("server") && !mode.equals("client") && !mode.equals("gametest")) {
            System.err.println("Usage: server|client|gametest [world folder]");
            System.exit(2);
        }
        MinecraftServer server = startServer(mode.equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER, world,
                !mode.equals("gametest"));
        if (mode.equals("gametest")) {
            int failed = GameTestRunner.run(server);
            server.stop();
            System.exit(failed == 0 ? 0 : 1);
        }
        Launcher console = console(server, mode.equals("client") ? Client.join(server) : null, System.out);
        console.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.exit(0);
    }

    /** Loads the mods (once per JVM) and starts a server on the world folder. */
    public static MinecraftServer startServer(Dist dist, Path world, boolean ticking) {
        ModLoader.load(dist);
        MinecraftServer server = new MinecraftServer(world);
        server.start(ticking);
        return server;
    }

    /** A console on a started server: the stand-in's player commands join the server's own. */
    public static Launcher console(MinecraftServer server, @Nullable Client client, PrintStream out) {
        Launcher console = new Launcher(server, client, out);
        server.call(() -> {
            console.registerCommands();
            return null;
        });
        return console;
    }

    private void registerCommands() {
        server.getCommands().register(Commands.m_82127_("craft").then(Commands.m_82129_("items",
                StringArgumentType.greedyString()).executes(this::craft)));
        server.getCommands().register(Commands.m_82127_("hand").executes(context -> {
            out.println(describe(hand));
            return 1;
        }));
        if (client == null) return;
        server.getCommands().register(Commands.m_82127_("tooltip").executes(context -> {
            if (hand.m_41619_()) out.println(describe(hand));
            else client.tooltip(hand.m_41777_()).forEach(out::println);
            return 1;
        }));
        server.getCommands().register(Commands.m_82127_("disconnect").executes(context -> {
            client.disconnect();
            out.println("Disconnected.");
            return 1;
        }));
    }

    /** Reads console lines until "stop" or the end of input; the server saves as it stops. */
    public void run(BufferedReader in) throws Exception {
        for (String line; server.isRunning() && (line = in.readLine()) != null; ) {
            execute(line);
        }
        server.stop();
    }

    /** One console line, run on the server thread as the console (permission level 4). */
    public void execute(String line) {
        String command = line.strip().replaceFirst("^/", "");
        if (command.isEmpty()) return;
        CommandSourceStack source = new CommandSourceStack(server, 4, out::println);
        server.call(() -> {
            try {
                server.getCommands().execute(command, source);
            } catch (CommandSyntaxException e) {
                out.println(e.getMessage());
            } catch (RuntimeException e) {
                // As the game's command dispatch: reported, and the console goes on.
                out.println("An unexpected error occurred trying to execute that command: " + e.getMessage());
            }
            return null;
        });
        if (client != null) client.flush();
    }

    /** craft <item|hand>...: the grid is filled in order, and the recipe is found and assembled as in the game. */
    private int craft(CommandContext<CommandSourceStack> context) {
        // No menu owns the console's grid; the stand-in's container does not call one.
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        String[] names = StringArgumentType.getString(context, "items").split(" +");
        for (int slot = 0; slot < names.length && slot < 9; slot++) {
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(names[slot]));
            if (!names[slot].equals("hand") && item == null) {
                context.getSource().m_81352_(Component.m_237113_("Unknown item " + names[slot]));
                return 0;
            }
            grid.m_6836_(slot, names[slot].equals("hand") ? hand : new ItemStack(item));
        }
        ServerLevel level = server.m_129783_();
        Optional<CraftingRecipe> recipe = level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level);
        if (recipe.isEmpty()) {
            context.getSource().m_81352_(Component.m_237113_("No recipe matches."));
            return 0;
        }
        hand = recipe.get().m_5874_(grid, level.m_9598_());
        out.println("Crafted with " + recipe.get().m_6423_() + ": " + describe(hand));
        return 1;
    }

    private static String describe(ItemStack stack) {
        return stack.m_41619_() ? "Empty hand." : stack + " (max damage " + stack.m_41776_() + ")";
    }
}
