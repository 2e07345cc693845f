/*
 * Checks the overlap_guard section of features.toml: an entry "feature = modId" turns that feature
 * off when the mod is installed, and malformed entries are warned about in the start log. One
 * Session is restarted three times: with the plain list, with force_on added, and with enabled =
 * false.
 */
package com.talriro.codextitlescrolls.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.talriro.codextitlescrolls.Session;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OverlapGuardTest {

    /**
     * The console reply for a missing command, used here as the sign that give_command was turned
     * off.
     */
    private static final String UNKNOWN = "FAILED: Unknown or incomplete command";

    /** Starts the host with these [overlap_guard] lines; returns the start log. */
    private static String start(Session s, String guard) throws Exception {
        s.file("config/titlescrolls/features.toml", "[overlap_guard]\n" + guard);
        return s.start();
    }

    @Test
    void modsListBlocksInstalledModsOnlyUnlessForcedOrDisabled(@TempDir Path dir) throws Exception {
        Session s = new Session(dir);
        // A mod folder whose neoforge.mods.toml has modId furniture counts as installed, and its
        // displayName is the name the start log uses.
        s.title("hero", "&6Hero", "epic").file("mods/furniture/META-INF/neoforge.mods.toml",
                "[[mods]]\nmodId = \"furniture\"\ndisplayName = \"Fancy Furniture\"\ndescription = \"Chairs and tables.\"\n");
        // Only the first entry, which works with spaces around "=", and the last one are well
        // formed; the four between lack the "=", the feature or the mod and are each expected to
        // be warned about.
        String mods = "mods = [\"give_command = furniture\", \"furniture\", \"=furniture\", \"nosuch=furniture\", "
                + "\"chat_bridge=\", \"title_menu=absentmod\"]\n";
        try (s) {
            String log = start(s, mods);
            for (String bad : new String[] {"furniture", "=furniture", "nosuch=furniture", "chat_bridge="})
                assertTrue(log.contains("WARN [TitleScrolls] features.toml: can't read overlap_guard mod \"" + bad + "\""), bad);
            assertTrue(log.contains("Fancy Furniture found: give_command is turned off."), log);
            s.run("join Steve");
            assertTrue(s.run("/titlescroll give Steve hero").contains(UNKNOWN), "listed installed mod blocks give");
            assertFalse(s.run("as Steve /title").contains(UNKNOWN), "a listed mod that isn't installed blocks nothing");
            s.stop();

            // Padded with spaces, this force_on entry still matches give_command and keeps it on
            // despite the installed mod.
            start(s, mods + "force_on = [\" give_command \"]\n");
            s.run("join Steve");
            assertTrue(s.run("/titlescroll give Steve hero").contains("[Server] Gave 1"), "force_on keeps it");
            s.stop();

            String off = start(s, mods + "enabled = false\n");
            assertFalse(off.contains("turned off"), off);
            s.run("join Steve");
            assertTrue(s.run("/titlescroll give Steve hero").contains("[Server] Gave 1"), "guard disabled blocks nothing");
        }
    }
}
