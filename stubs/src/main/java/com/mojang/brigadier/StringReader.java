// Stand-in (stubs/) for Mojang's brigadier: a cursor over the command input, read by the argument types.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public CommandSyntaxException error(String message, int at) { return new CommandSyntaxException(message, string, at); }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    /** A string in double quotes, where a backslash escapes {@code "} or itself. */
    public String readQuotedString() throws CommandSyntaxException {
        // Only a double quote starts a quoted string here, and calling this with no input left
        // throws; Brigadier also accepts a single quote and returns an empty string when nothing
        // is left.
        if (!canRead() || read() != '"') throw error("Expected quote to start a string", cursor);
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '"') return out.toString();
            if (c == '\\' && (!canRead() || peek() != '"' && peek() != '\\')) throw error("Invalid escape sequence in quoted string", cursor);
            out.append(c == '\\' ? read() : c);
        }
        throw error("Unclosed quoted string", cursor);
    }

    public String readString() throws CommandSyntaxException {
        // A leading single quote is read here as an unquoted string, which gives an empty one,
        // whereas Brigadier starts a quoted string at it.
        return canRead() && peek() == '"' ? readQuotedString() : readUnquotedString();
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (peek() >= '0' && peek() <= '9' || peek() == '.' || peek() == '-')) skip();
        String number = string.substring(start, cursor);
        if (number.isEmpty()) throw error("Expected double", start);
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid double '" + number + "'", start);
        }
    }
}
