package com.solrevan;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.standin.Client;
import net.minecraftforge.standin.Launcher;

/** The stand-in game as the launcher runs it: a console on a started server, and crafting on its thread. */
record TestGame(Launcher console, ByteArrayOutputStream out) {

    static TestGame console(MinecraftServer server, @Nullable Client client) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return new TestGame(Launcher.console(server, client, new PrintStream(out, true, StandardCharsets.UTF_8)), out);
    }

    /** Runs console lines; returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) console.execute(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A 3x3 grid filled in order, matched and assembled through the server's RecipeManager. */
    static ItemStack craft(MinecraftServer server, ItemStack... input) {
        return server.call(() -> {
            TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
            for (int i = 0; i < input.length; i++) grid.m_6836_(i, input[i]);
            ServerLevel level = server.m_129783_();
            return level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level)
                    .map(recipe -> recipe.m_5874_(grid, level.m_9598_())).orElse(ItemStack.f_41583_);
        });
    }
}
