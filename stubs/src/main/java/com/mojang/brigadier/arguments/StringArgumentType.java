// Stand-in (stubs/) for Mojang's brigadier: word, quotable string and greedy (rest of the input) arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public enum StringType { SINGLE_WORD, QUOTABLE_PHRASE, GREEDY_PHRASE }

    private final StringType type;

    private StringArgumentType(StringType type) { this.type = type; }
    public static StringArgumentType word() { return new StringArgumentType(StringType.SINGLE_WORD); }
    public static StringArgumentType string() { return new StringArgumentType(StringType.QUOTABLE_PHRASE); }
    public static StringArgumentType greedyString() { return new StringArgumentType(StringType.GREEDY_PHRASE); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    /** An argument that reads nothing (e.g. after a second space) is an error, not an empty string. */
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String value = type == StringType.SINGLE_WORD ? reader.readUnquotedString()
                : type == StringType.QUOTABLE_PHRASE ? reader.readString() : reader.getRemaining();
        if (type == StringType.GREEDY_PHRASE) reader.setCursor(reader.getString().length());
        if (reader.getCursor() == start) throw reader.error(type == StringType.SINGLE_WORD ? "Expected a word" : "Expected a string", start);
        return value;
    }
}
