package com.solrevan;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
}
