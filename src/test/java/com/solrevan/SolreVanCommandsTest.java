/*
 * Drives the commands through a console and checks the saved catalogue. Edits survive a restart on
 * the same world directory, and each refusal prints its reason and leaves the catalogue equal to a
 * snapshot taken before.
 */
package com.solrevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevan.config.CourierSettings;
import com.solrevan.config.SolreVanSavedData;
import com.solrevan.data.BuiltInTrait;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SolreVanCommandsTest {

    /**
     * Read on the server thread through call.
     */
    private static CourierSettings settings(MinecraftServer server) {
        return server.call(() -> SolreVanSavedData.get(server).settings());
    }

    @Test
    void changesReachTheCatalogueAndSurviveARestart(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        // The quoted name holds a space and becomes the id heavy_plating, and the alias shiny2
        // disables Shiny II.
        TestGame.console(server, null).run("solrevan add \"Heavy Plating\" toughness 2 #forge:ingots/steel",
                "solrevan courier value 15", "solrevan shiny2 false");
        assertEquals(0.15, settings(server).builtinInternalValue(BuiltInTrait.COURIER), 1e-9);
        // Stopped outside a try, so the restart below loads the saved data from the same
        // directory.
        server.stop();

        MinecraftServer restarted = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        try {
            TestGame console = TestGame.console(restarted, null);
            assertEquals(String.join(System.lineSeparator(),
                    "Heavy Plating (heavy_plating): toughness 2, ingredient #forge:ingots/steel",
                    "Courier (courier): speed 15%, ingredient #forge:gems/diamonds",
                    "Shiny II (shiny_ii): speed 10%, disabled, ingredient #forge:storage_blocks/emerald", ""),
                    console.run("solrevan get heavy_plating", "solrevan get courier", "solrevan get \"Shiny II\""));
            console.run("solrevan remove heavy_plating", "solrevan reset all");
            // Removing the only custom trait and resetting the built-ins brings the whole
            // catalogue back to the defaults.
            assertEquals(CourierSettings.defaults().allRuntimes(), settings(restarted).allRuntimes());
        } finally {
            restarted.stop();
        }
    }

    @Test
    void refusalsSayWhyAndChangeNothing(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        try {
            TestGame console = TestGame.console(server, null);
            console.run("solrevan add sweet speed 5 minecraft:sugar");
            // Taken after sweet exists, so the sugar overlap case below has a custom trait to
            // clash with.
            CourierSettings before = settings(server).copy();
            List<String> answers = console.run(
                    "solrevan courier value 150",
                    "solrevan add list speed 5 minecraft:flint",
                    "solrevan add shiny-2 speed 5 minecraft:flint",
                    "solrevan add " + "x".repeat(49) + " speed 5 minecraft:flint",
                    "solrevan add runner warp 5 minecraft:flint",
                    "solrevan add runner speed 5 minecraft:rocket",
                    "solrevan add runner speed 5 Not:An:Id",
                    "solrevan add runner speed 5 minecraft:iron_boots",
                    "solrevan add runner speed 5 #forge:gems/diamonds",
                    "solrevan add runner speed 5 minecraft:sugar",
                    "solrevan remove courier",
                    "solrevan reset sweet",
                    "solrevan get nothing").lines().toList();
            // Each reason matches the command at the same position, from the speed range down to
            // the unknown name.
            List<String> reasons = List.of("speed takes 0% to 100%", "command word", "built-in trait name",
                    "1 to 48 characters", "durability, speed, armour, toughness", "No item is registered",
                    "is not an item id", "upgradeable boots", "the built-in trait courier", "the custom trait sweet",
                    "cannot be removed", "has no defaults", "Unknown trait 'nothing'");
            // Equal counts mean each refusal printed exactly one line.
            assertEquals(reasons.size(), answers.size(), String.join("\n", answers));
            for (int i = 0; i < reasons.size(); i++) assertTrue(answers.get(i).contains(reasons.get(i)), answers.get(i));
            assertEquals(before.allRuntimes(), settings(server).allRuntimes());
        } finally {
            server.stop();
        }
    }
}
