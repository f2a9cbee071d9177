/*
 * Runs the in-game test suite and checks the number that GameTestRunner.run returns: 0 on a clean
 * world and 1 after a conflicting custom trait is added beforehand.
 */
package com.solrevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solrevan.config.SolreVanSavedData;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.standin.GameTestRunner;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameTestSuiteTest {

    @Test
    void inGameSuitePasses(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        try {
            assertEquals(0, GameTestRunner.run(server));
        } finally {
            server.stop();
        }
    }

    @Test
    void aFailingTestStillUndoesItsSettings(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        try {
            // A trait on the iron block makes attributes_apply_and_refresh's third craft ambiguous.
            TestGame.console(server, null).run("solrevan add plating armour 2 minecraft:iron_block");
            // The suite reports one failing test.
            assertEquals(1, GameTestRunner.run(server));
            // No gt_plating trait remains after the failed run, so a failing test still undoes
            // what it added.
            assertNull(server.call(() -> SolreVanSavedData.get(server).settings().customTrait("gt_plating")));
        } finally {
            server.stop();
        }
    }
}
