// Stand-in for brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

/**
 * Only Brigadier's quotable-phrase behaviour exists here; there is no single-word or greedy kind.
 */
public record StringArgumentType() implements ArgumentType<String> {
    public static StringArgumentType string() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    public String parse(StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        return reader.readString();
    }

    public static String escapeIfRequired(String input) {
        for (char c : input.toCharArray()) {
            if (!StringReader.isAllowedInUnquotedString(c)) return '"' + input.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        return input;
    }
}
