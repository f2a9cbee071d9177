// Stand-in (stubs/) for Mojang's brigadier: one node of the command tree, a literal word or a typed argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private Command<S> command;
    private final List<CommandNode<S>> children = new ArrayList<>();

    /** {@code type} is null for a literal; the root is the literal named "". */
    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() { return name; }
    public boolean isLiteral() { return type == null; }
    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    /** Literals first, then arguments, each in the order added. */
    public List<CommandNode<S>> getChildren() { return children; }

    /** As the real library, a child with an existing name is merged into it (its command and children). */
    public void addChild(CommandNode<S> node) {
        for (CommandNode<S> existing : children) {
            if (existing.name.equals(node.name) && existing.isLiteral() == node.isLiteral()) {
                if (node.command != null) existing.command = node.command;
                node.children.forEach(existing::addChild);
                return;
            }
        }
        int at = children.size();
        while (node.isLiteral() && at > 0 && !children.get(at - 1).isLiteral()) at--;
        children.add(at, node);
    }

    /** A literal matches its whole word or not at all (false); an argument stores its value, or throws. */
    public boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        String input = reader.getString();
        int end = reader.getCursor() + name.length();
        if (type != null) arguments.put(name, type.parse(reader));
        else if (input.startsWith(name, reader.getCursor()) && (end == input.length() || input.charAt(end) == ' ')) reader.setCursor(end);
        else return false;
        return true;
    }
}
