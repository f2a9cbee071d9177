// Stand-in (stubs/) for Minecraft 1.20.1's GameTestAssertException: a game test's failure with its message.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
