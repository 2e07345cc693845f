// Stand-in for brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public record StringArgumentType(int kind) implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(0); }
    public static StringArgumentType string() { return new StringArgumentType(1); }
    public static StringArgumentType greedyString() { return new StringArgumentType(2); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    public String parse(StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        if (kind < 2) return kind == 0 ? reader.readUnquotedString() : reader.readString();
        String rest = reader.getRemaining();
        reader.setCursor(reader.getCursor() + rest.length());
        return rest;
    }

    public static String escapeIfRequired(String input) {
        for (char c : input.toCharArray()) {
            if (!StringReader.isAllowedInUnquotedString(c)) return '"' + input.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        return input;
    }
}
