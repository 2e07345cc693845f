/*
 * Lists each toggleable feature with the config key, the comment written into the config file, and
 * whether it starts on; byKey turns a key string back into its constant.
 */
package com.talriro.codextitlescrolls.config;

/**
 * The mod's switches, one per feature, with their config key, config comment and default.
 */
public enum Feature {
    TITLE_SCROLLS("title_scrolls", "Right-clicking a Title Scroll unlocks its title."),
    TITLE_MENU("title_menu", "/title opens the title menu. Off: /title is vanilla's on-screen text command again."),
    GIVE_COMMAND("give_command", "/titlescroll give."),
    SCROLL_TOOLTIP("scroll_tooltip", "Hovering a Title Scroll shows its title and rarity."),
    NAMETAG_TITLES("nametag_titles", "The active title shows on the player, above or beside the name (settings.toml)."),
    CHAT_BRIDGE("chat_bridge", "The {active_title} chat placeholder for NeoEssentials."),
    // Default off.
    SCROLL_LOOT("scroll_loot", "Title Scrolls are added to loot (which loot, how often and which titles: [loot] in settings.toml).", false);

    public final String key;
    public final String comment;
    public final boolean onByDefault;

    Feature(String key, String comment) {
        // Constants declared with two arguments start on; SCROLL_LOOT is the one constant that
        // passes false.
        this(key, comment, true);
    }

    Feature(String key, String comment, boolean onByDefault) {
        this.key = key;
        this.comment = comment;
        this.onByDefault = onByDefault;
    }

    public static Feature byKey(String key) {
        // Linear scan over the constants with an exact, case-sensitive match, so "title_scrolls"
        // finds TITLE_SCROLLS while "TITLE_SCROLLS" or any unknown key returns null.
        for (Feature f : values()) if (f.key.equals(key)) return f;
        return null;
    }
}
