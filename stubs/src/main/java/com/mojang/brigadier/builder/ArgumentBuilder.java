// Stand-in for brigadier's ArgumentBuilder (a builder that is its own node).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> extends CommandNode<S> {
    protected ArgumentBuilder(String name, ArgumentType<?> type) { super(name, type); }

    public T then(ArgumentBuilder<S, ?> child) {
        addChild(child);
        return (T) this;
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    /**
     * Returns this builder; brigadier's build() creates a separate node.
     */
    public CommandNode<S> build() { return this; }
}
