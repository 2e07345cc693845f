// Stand-in for the game's suggestion helpers for this mod's host; not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        // Matches only from the start; the game also matches after an underscore.
        for (String s : candidates) if (s.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) builder.suggest(s);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> candidates, SuggestionsBuilder builder) { return suggest(candidates::iterator, builder); }
}
