// Stand-in (stubs/) for Mojang's brigadier: holds the command tree, parses input against it and runs the match.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole input (words separated by single spaces) and runs the command of the node where it ends. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(root, new StringReader(input), source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Tries the usable children of {@code node} at the cursor, literals first, backing out of dead
     * ends. When none leads to a command, throws the error that got furthest into the input.
     */
    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException furthest = reader.error("Unknown or incomplete command", start);
        if (!reader.canRead()) throw furthest;
        for (CommandNode<S> child : node.getChildren()) {
            reader.setCursor(start);
            try {
                if (!child.canUse(source) || !child.parse(reader, arguments)) continue;
                if (!reader.canRead() && child.getCommand() != null) return child.getCommand();
                if (!reader.canRead()) throw reader.error("Unknown or incomplete command", reader.getCursor());
                if (reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data", reader.getCursor());
                }
                reader.skip();
                return parse(child, reader, source, arguments);
            } catch (CommandSyntaxException e) {
                if (e.getCursor() >= furthest.getCursor()) furthest = e;
                if (!child.isLiteral()) arguments.remove(child.getName());
            }
        }
        throw furthest;
    }
}
