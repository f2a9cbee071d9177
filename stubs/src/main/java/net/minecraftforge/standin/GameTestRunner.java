// Stand-in (stubs/) for the game-test server's part of Forge 47 / Minecraft 1.20.1: finds the mods'
// @GameTestHolder classes, runs each @GameTest on the server thread while ticking the server, reports.
package net.minecraftforge.standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.gametest.GameTestHolder;

public final class GameTestRunner {
    private GameTestRunner() {
    }

    /**
     * Runs every game test of the loaded mods, one at a time (they share the server's settings); prints each
     * result and the totals; returns the failed count.
     */
    public static int run(MinecraftServer server) {
        int passed = 0;
        int failed = 0;
        for (Class<?> holder : holders()) {
            String namespace = holder.getAnnotation(GameTestHolder.class).value();
            List<Method> tests = Stream.of(holder.getDeclaredMethods())
                    .filter(m -> m.isAnnotationPresent(GameTest.class))
                    .sorted(Comparator.comparing(Method::getName)).toList();
            for (Method test : tests) {
                String failure = server.call(() -> runTest(server, test));
                if (failure == null) {
                    passed++;
                    System.out.println("[gametest] passed " + namespace + ":" + test.getName());
                } else {
                    failed++;
                    System.out.println("[gametest] FAILED " + namespace + ":" + test.getName() + ": " + failure);
                }
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed;
    }

    /** The loaded mods' @GameTestHolder classes, found by reading class files, so no other class is loaded. */
    private static List<Class<?>> holders() {
        List<Class<?>> holders = new ArrayList<>();
        try {
            for (Path root : ModLoader.roots()) {
                holders.addAll(ModLoader.annotated(root, GameTestHolder.class.descriptorString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return holders;
    }

    /**
     * Runs one test on the calling (server) thread: the method, then a game tick at a time until it passes, fails
     * or times out. Returns null on a pass, else the failure's message.
     */
    private static String runTest(MinecraftServer server, Method test) {
        GameTestHelper helper = new GameTestHelper(server.m_129783_());
        try {
            Object holder = Modifier.isStatic(test.getModifiers())
                    ? null : test.getDeclaringClass().getConstructor().newInstance();
            test.invoke(holder, helper);
            int timeout = test.getAnnotation(GameTest.class).m_177042_();
            for (int tick = 0; !helper.hasSucceeded(); tick++) {
                if (tick == timeout) {
                    return "Timed out after " + timeout + " ticks";
                }
                server.tick();
                helper.tick();
            }
            return null;
        } catch (Throwable t) {
            Throwable cause = t instanceof InvocationTargetException ite ? ite.getCause() : t;
            return cause instanceof GameTestAssertException ? cause.getMessage() : cause.toString();
        } finally {
            helper.removeSpawned();
        }
    }
}
