// Stand-in for brigadier's CommandNode (here also the base of the builders).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    protected Predicate<S> requirement = s -> true;
    protected Command<S> command;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }

    public List<CommandNode<S>> getChildren() {
        // Literals are sorted ahead of arguments, while Brigadier returns the children in
        // insertion order without sorting.
        return children.values().stream().sorted(Comparator.comparing((CommandNode<S> c) -> c.type != null)).toList();
    }

    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.putIfAbsent(node.name, node);
        if (old == null) return;
        if (node.command != null) old.command = node.command;
        node.children.values().forEach(old::addChild);
    }

    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        String rest = reader.getRemaining();
        // A literal that does not match returns null with the cursor unmoved, while Brigadier's
        // literal node throws an error instead.
        if (!rest.startsWith(name) || rest.length() > name.length() && rest.charAt(name.length()) != ' ') return null;
        reader.setCursor(reader.getCursor() + name.length());
        return name;
    }
}
