package com.talriro.codextitlescrolls.config;

import com.talriro.codextitlescrolls.compat.OverlapGuard;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Features {

    public static final ModConfigSpec SPEC;
    /**
     * Filled in the static block with one entry per Feature, so get() returns null only for a null
     * key.
     */
    private static final Map<Feature, ModConfigSpec.BooleanValue> SWITCHES = new EnumMap<>(Feature.class);

    /** Master switch for the whole guard. */
    public static final ModConfigSpec.BooleanValue GUARD_ENABLED;
    /** On: mods that show titles on players by themselves are found at start. */
    public static final ModConfigSpec.BooleanValue AUTO_DETECT;
    /** Features kept on even when the guard would turn them off, by feature key. */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FORCE_ON;
    /** Extra mods to guard against: {@code "feature=modid"}, e.g. {@code "nametag_titles=somemod"}. */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> GUARD_MODS;
    /** Mods auto-detection never counts, by mod id. */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> IGNORE_MODS;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.comment(
                "Codex: Title Scrolls master control file. Every feature has its own switch.",
                "A feature that's switched off doesn't run. Changes here need a restart.").push("features");
        // Each key and comment comes from Feature. A new enum constant therefore gets its own
        // switch under [features], written in declaration order.
        for (Feature f : Feature.values()) {
            SWITCHES.put(f, b.comment(f.comment).define(f.key, f.onByDefault));
        }
        b.pop();

        b.comment("Turns a feature off when another installed mod already does the same job.")
                .push("overlap_guard");
        GUARD_ENABLED = b.comment("Use the overlap guard at all.")
                .define("enabled", true);
        AUTO_DETECT = b.comment(
                        "Find mods that show titles on players by themselves (checked at start).",
                        "A mod counts when it's about titles and it draws name tags or shows text over players' heads.",
                        "Every mod found is named in the server log.")
                .define("auto_detect", true);
        GUARD_MODS = b.comment(
                        "Extra mods to guard against, \"feature=modid\", e.g. \"nametag_titles=somemod\".")
                .defineListAllowEmpty("mods", List.of(), () -> "", (Object o) -> o instanceof String);
        IGNORE_MODS = b.comment("Mods auto-detection must never count, by mod id.")
                .defineListAllowEmpty("ignore_mods", List.of("elements_nexus"), () -> "", (Object o) -> o instanceof String);
        FORCE_ON = b.comment("Features to keep on even when the guard would turn them off, e.g. [\"nametag_titles\"].")
                .defineListAllowEmpty("force_on", List.of(), () -> "", (Object o) -> o instanceof String);
        b.pop();

        SPEC = b.build();
    }

    private Features() {}

    public static void register(ModContainer container) {
        // LOCAL config in the titlescrolls subfolder, next to settings.toml.
        container.registerConfig(ModConfig.Type.LOCAL, SPEC, "titlescrolls/features.toml");
    }

    /** The raw switch, without the overlap guard's say-so. */
    public static boolean switchedOn(Feature f) {
        // Returns true before the config loads, so until then on() depends only on the overlap
        // guard.
        try {
            return SWITCHES.get(f).get();
        } catch (IllegalStateException notLoaded) {
            return true; // config not loaded yet
        }
    }

    /** Should this feature actually run: switched on and not blocked by another mod. */
    public static boolean on(Feature f) {
        // The guard is asked only about features whose switch is on, because && stops at the first
        // false.
        return switchedOn(f) && !OverlapGuard.blocks(f);
    }
}
