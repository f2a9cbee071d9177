/*
 * Crafts upgraded items on the server thread and checks that their max damage follows durability
 * traits read live from the settings, so toggling a trait changes a stack that was already
 * crafted.
 */
package com.solrevan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DurabilityMixinTest {

    @Test
    void durabilityTraitsScaleMaxDamageFromTheLiveSettings(@TempDir Path world) {
        MinecraftServer server = Launcher.startServer(Dist.DEDICATED_SERVER, world, false);
        try {
            int base = Items.f_42471_.m_41462_();
            ItemStack reinforced = TestGame.craft(server, new ItemStack(Items.f_42471_), new ItemStack(Items.f_41959_));
            // The built-in durability upgrade doubles the base.
            assertEquals(base * 2, server.call(reinforced::m_41776_));

            TestGame console = TestGame.console(server, null);
            console.run("solrevan add Tempered durability 3 minecraft:obsidian");
            ItemStack six = TestGame.craft(server, reinforced, new ItemStack(Items.f_41999_));
            // The x2 and x3 multipliers combine by multiplying, giving x6.
            assertEquals(base * 6, server.call(six::m_41776_));
            console.run("solrevan reinforced false");
            // Disabling Reinforced leaves only the x3 from Tempered.
            assertEquals(base * 3, server.call(six::m_41776_));
            console.run("solrevan reinforced true");
            assertEquals(base * 6, server.call(six::m_41776_));
            // A stack with no traits keeps its base max damage.
            assertEquals(Items.f_42385_.m_41462_(), server.call(new ItemStack(Items.f_42385_)::m_41776_));
        } finally {
            server.stop();
        }
    }
}
