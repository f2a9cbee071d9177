// Stand-in (stubs/) for Mojang's brigadier: a parse or command error, with where in the input it stopped.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int cursor;

    /** As the real library, the message shows the input up to the failure, marked {@code <--[HERE]}. */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]", null, false, false);
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }
}
