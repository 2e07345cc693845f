/*
 * Declares the client-only show_titles option, defaulting to true, and registers it in its own
 * client config file; showTitles reads it and answers true when it is read before the config has
 * loaded.
 */
package com.talriro.codextitlescrolls.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientSettings {

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue SHOW_TITLES;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        SHOW_TITLES = b.comment("Show other players' titles on them.").define("show_titles", true);
        SPEC = b.build();
    }

    private ClientSettings() {}

    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, SPEC, "titlescrolls-client.toml");
    }

    /** {@code true} until the config loads. */
    public static boolean showTitles() {
        try {
            // get throws IllegalStateException while the config is unloaded, so the fallback below
            // matches the option's default.
            return SHOW_TITLES.get();
        } catch (IllegalStateException notLoaded) {
            return true;
        }
    }
}
