package com.talriro.codextitlescrolls.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rarity colors, read from the {@code rarities} list in {@code config/titlescrolls/settings.toml}
 * (see {@link Settings#RARITIES} for the format).
 */
public final class Rarities {

    /** Rarity not listed: gray. */
    public static final int UNLISTED = 0xAAAAAA;

    private Rarities() {}

    /**
     * Parses {@code name=#RRGGBB} entries into a map keyed by rarity name (lowercased). The
     * {@code LinkedHashMap} keeps the config's order, which is the menu's order.
     */
    public static Map<String, Integer> parse(List<? extends String> entries) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (String entry : entries) {
            int eq = entry.indexOf('=');
            // Skips entries with no '=' and entries with an empty name, such as "=#FFFFFF".
            if (eq <= 0) continue;
            String color = entry.substring(eq + 1).trim();
            if (!color.matches("#[0-9A-Fa-f]{6}")) continue;
            // Keys are lowercased, so "Rare" and "rare" are the same rarity. putIfAbsent keeps the
            // first line for a repeated name, which fixes both its color and its menu slot.
            // Example: "Rare=#5555FF" becomes "rare" -> 0x5555FF (5592575).
            out.putIfAbsent(entry.substring(0, eq).trim().toLowerCase(Locale.ROOT), Integer.parseInt(color.substring(1), 16));
        }
        return out;
    }

    /** The current rarity map. Before the config loads, the defaults. */
    public static Map<String, Integer> current() {
        // Parses the list again on every call; nothing is cached.
        List<? extends String> entries = Settings.SPEC.isLoaded()
                ? Settings.RARITIES.get()
                : Settings.RARITIES.getDefault();
        return parse(entries);
    }

    public static int color(Map<String, Integer> rarities, String rarity) {
        // Lowercases the lookup to match the keys made by parse. rarity must not be null.
        return rarities.getOrDefault(rarity.toLowerCase(Locale.ROOT), UNLISTED);
    }
}
