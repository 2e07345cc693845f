/*
 * Guesses which installed mods show player titles, from each mod's id, display name and
 * description plus a scan of which mods hook the name tag draw. find() walks the mod list in order
 * and first blanks out title screen and main menu phrases. It keeps mods whose remaining text
 * mentions titles, and reports those that either hook name tags or describe showing text over
 * players. The hook scan reaches the loader's scan data only through reflection, and any failure
 * there ends the scan with whatever it had collected.
 */
package com.talriro.codextitlescrolls.compat;

import com.talriro.codextitlescrolls.TitleScrolls;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

/** Looks for other title mods without relying on each mod's private classes. */
public final class TitleModDetector {
    /**
     * Blanked out before the title test, so a mod about a "title screen" or the main menu is not
     * taken for a title mod.
     */
    private static final Pattern TITLE_SCREEN = Pattern.compile("title[ _-]?screens?|main[ _-]?menu");
    private static final Pattern TITLE = Pattern.compile("\\b(titles?|epithets?|honorifics?)\\b|titlesystem|playertitle");
    /**
     * Phrases that place text on or near the player, such as "name tag", "above their heads" or
     * "next to the name". They are checked only when the mod has no name tag hook.
     */
    private static final Pattern OVERHEAD = Pattern.compile("name[ _-]?tags?|name[ _-]?plates?|above (the )?(player'?s'? |players'? |their |your )?heads?|over(head| (the |their |your )?heads?)|below (the |their )?names?|next to (the |their )?names?");

    /**
     * These ids are never reported: this mod itself, the game and the loader.
     */
    private static final Set<String> ALWAYS_SKIP = Set.of("titlescrolls", "minecraft", "neoforge");

    private TitleModDetector() {
    }

    /** modid -> reason, in mod list order. */
    public static Map<String, String> find(List<? extends String> ignore) {
        Map<String, String> found = new LinkedHashMap<>();
        // The scan is computed once before the loop, so the reflection work runs once for the
        // whole mod list.
        Set<String> hooks = modsHookingNameTags();

        for (IModInfo mod : ModList.get().getMods()) {
            String id = mod.getModId();
            if (ALWAYS_SKIP.contains(id) || ignore.contains(id)) continue;

            // Lowercased with Locale.ROOT so the all-lowercase patterns match under any platform
            // locale. For example, the description "Shows titles above player heads" matches TITLE
            // via "titles" and matches OVERHEAD via "above player heads".
            String text = (id + " " + mod.getDisplayName() + " " + mod.getDescription()).toLowerCase(Locale.ROOT);
            text = TITLE_SCREEN.matcher(text).replaceAll(" ");
            if (!TITLE.matcher(text).find()) continue;

            // A name tag hook wins over the text test. A mod whose text mentions titles but that
            // neither hooks name tags nor mentions overhead placement is left out.
            if (hooks.contains(id)) {
                found.put(id, mod.getDisplayName() + " (titles, draws name tags)");
            } else if (OVERHEAD.matcher(text).find()) {
                found.put(id, mod.getDisplayName() + " (titles shown on players)");
            }
        }
        return found;
    }

    /**
     * Mods that hook into the name tag draw: an event listener for it, or a mixin on an
     * entity or player renderer. Read from the scan data through reflection.
     */
    private static Set<String> modsHookingNameTags() {
        Set<String> out = new HashSet<>();
        try {
            // getAllScanData is looked up by name, so if the loader lacks it the catch below
            // returns an empty set.
            Object all = ModList.get().getClass().getMethod("getAllScanData").invoke(ModList.get());
            for (Object scan : (List<?>) all) {
                if (!hooksNameTags(scan)) continue;
                // Each scan entry covers one mod file, which can declare several mods, and all of
                // them are credited with the hook.
                for (Object fileInfo : (List<?>) call(scan, "getIModInfoData")) {
                    for (Object mod : (List<?>) call(fileInfo, "getMods")) {
                        out.add(String.valueOf(call(mod, "getModId")));
                    }
                }
            }
        } catch (Throwable t) {
            // Best effort. Without this scan we just find fewer mods.
            TitleScrolls.LOGGER.debug("[TitleScrolls] Name tag hook scan skipped: {}", t.toString());
        }
        return out;
    }

    private static boolean hooksNameTags(Object scan) throws ReflectiveOperationException {
        // One matching annotation in a file is enough. Types and targets are compared as printed
        // text, so the mixin check relies on the slash-separated class names in the scan data.
        for (Object annotation : (Iterable<?>) call(scan, "getAnnotations")) {
            String type = String.valueOf(call(annotation, "annotationType"));
            if (type.contains("SubscribeEvent")) {
                if (String.valueOf(call(annotation, "memberName")).contains("RenderNameTagEvent")) return true;
            } else if (type.contains("spongepowered/asm/mixin/Mixin")) {
                String data = String.valueOf(call(annotation, "annotationData"));
                // The leading slash in "/EntityRenderer" matches only the base renderer name, not
                // names like LivingEntityRenderer that end with it. That is why
                // LivingEntityRenderer is listed separately.
                if (data.contains("PlayerRenderer") || data.contains("/EntityRenderer")
                        || data.contains("LivingEntityRenderer")) return true;
            }
        }
        return false;
    }

    /**
     * Invokes a no-argument method by name, trying the exact name first and then the get-prefixed
     * form. For example, call(x, "memberName") tries memberName() and then getMemberName().
     * setAccessible allows public methods declared on non-public classes to be invoked.
     */
    private static Object call(Object target, String name) throws ReflectiveOperationException {
        Class<?> c = target.getClass();
        Method m;
        try {
            m = c.getMethod(name);
        } catch (NoSuchMethodException e) {
            // Fall back to the getter-style name.
            m = c.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        m.setAccessible(true);
        return m.invoke(target);
    }
}
