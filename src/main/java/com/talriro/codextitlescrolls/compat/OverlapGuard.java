/*
 * Works out from the features config which visual features to switch off because another loaded
 * mod covers them, and answers lookups against that result. check() builds a fresh map from
 * "feature=modid" lines, then adds mods found by TitleModDetector under name tag titles when
 * auto-detect is on, then removes every feature listed in force_on. blocks() only reads the last
 * map check() published. Until check() runs, nothing is blocked.
 */
package com.talriro.codextitlescrolls.compat;

import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.config.Feature;
import com.talriro.codextitlescrolls.config.Features;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.ModList;

/** Turns a visual feature off when another installed mod already shows it. */
public final class OverlapGuard {
    /**
     * The map is replaced whole and never changed in place. It is volatile so that blocks() on
     * another thread sees each new map without taking the lock.
     */
    private static volatile Map<Feature, List<String>> blocked = Collections.emptyMap();

    private OverlapGuard() {
    }

    public static boolean blocks(Feature f) {
        return blocked.containsKey(f);
    }

    /** Re-reads the config lists. */
    public static synchronized void check() {
        Map<Feature, List<String>> found = new EnumMap<>(Feature.class);
        try {
            if (!Features.GUARD_ENABLED.get()) {
                blocked = Collections.emptyMap();
                return;
            }
            for (String line : Features.GUARD_MODS.get()) {
                // A line splits at its first '='. eq > 0 rejects lines with no '=' or an empty
                // key, and an unknown key or a blank mod id is logged and skipped.
                int eq = line.indexOf('=');
                Feature f = eq > 0 ? Feature.byKey(line.substring(0, eq).trim()) : null;
                String modId = eq > 0 ? line.substring(eq + 1).trim() : "";
                if (f == null || modId.isEmpty()) {
                    TitleScrolls.LOGGER.warn("[TitleScrolls] features.toml: can't read overlap_guard mod \"{}\" (use \"feature=modid\").", line);
                } else if (ModList.get().isLoaded(modId)) {
                    found.computeIfAbsent(f, k -> new ArrayList<>()).add(name(modId));
                }
            }
            if (Features.AUTO_DETECT.get()) {
                // Every auto-detected mod counts against name tag titles. A mod that a config line
                // already listed is not added twice.
                TitleModDetector.find(Features.IGNORE_MODS.get()).forEach((id, reason) -> {
                    List<String> list = found.computeIfAbsent(Feature.NAMETAG_TITLES, k -> new ArrayList<>());
                    if (!list.contains(name(id))) list.add(name(id));
                    TitleScrolls.LOGGER.info("[TitleScrolls] Found {} [{}].", reason, id);
                });
            }
            // force_on is applied last, so it overrides both config lines and detection.
            for (String key : Features.FORCE_ON.get()) {
                Feature f = Feature.byKey(key.trim());
                if (f != null) found.remove(f);
            }
        } catch (IllegalStateException notLoaded) {
            // Config isn't available yet during early launch.
            TitleScrolls.LOGGER.warn("[TitleScrolls] features.toml wasn't loaded yet; overlap guard skipped.");
        }
        // The map is published even after a caught config error, so entries read before the
        // failure still take effect.
        blocked = Collections.unmodifiableMap(found);
        found.forEach((feature, mods) -> TitleScrolls.LOGGER.info(
                "[TitleScrolls] {} found: {} is turned off. Add \"{}\" to overlap_guard.force_on to keep it.",
                String.join(", ", mods), feature.key, feature.key));
    }

    /**
     * Gives the mod's display name for log messages, or the raw id when no container is found.
     */
    private static String name(String modId) {
        return ModList.get().getModContainerById(modId)
                .map(c -> c.getModInfo().getDisplayName())
                .orElse(modId);
    }
}
