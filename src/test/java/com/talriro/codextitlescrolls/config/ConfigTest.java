/*
 * Covers Rarities.parse and Rarities.color on raw lines. It also checks that /titlescroll reload
 * takes settings.toml edits value by value, so an invalid new value leaves the earlier one in
 * place.
 */
package com.talriro.codextitlescrolls.config;

import static org.junit.jupiter.api.Assertions.*;

import com.talriro.codextitlescrolls.Session;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

    @Test
    void rarityLinesAreFilteredLowercasedAndKeepFirstAndOrder() {
        // Traced: "no equals" and "=#FFFFFF" have no name or no "="; "#12345" has five digits and
        // "#GGGGGG" isn't hex, so both epic lines go. " common = #55FF55 " is trimmed, and "RARE"
        // repeats rare, so the first colour stays.
        Map<String, Integer> r = Rarities.parse(List.of("Rare=#5555ff", "no equals", "=#FFFFFF", "epic=#12345",
                "epic=#GGGGGG", " common = #55FF55 ", "RARE=#000000", "Mythic=#00FFFF"));
        assertEquals(List.of("rare", "common", "mythic"), List.copyOf(r.keySet()));
        assertEquals(Map.of("rare", 0x5555FF, "common", 0x55FF55, "mythic", 0x00FFFF), r);
        // Lookup ignores case, and a name missing from the map gives UNLISTED.
        assertEquals(0x00FFFF, Rarities.color(r, "MYTHIC"));
        assertEquals(Rarities.UNLISTED, Rarities.color(r, "epic"));
    }

    @Test
    void reloadTakesOnlyValidEdits(@TempDir Path dir) throws Exception {
        try (Session s = new Session(dir)) {
            s.title("hero", "&6Hero", "epic").file("config/titlescrolls/settings.toml",
                    "[nametag]\nposition = \"beside\"\nscale = 0.5\n").start();
            s.run("join Steve", "join Alex");
            // Migration gives Alex hero as active title, so render has a title to show.
            s.file("config/titlescrolls/migration/migrate.json",
                    "{\"players\": {\"Alex\": {\"unlocked\": [\"hero\"], \"active\": \"hero\"}}}");
            s.run("/titlescroll migrate apply");
            // "left" isn't a position, so beside stays while the new format is taken, which the
            // next render shows as one combined tag.
            s.file("config/titlescrolls/settings.toml", "[nametag]\nposition = \"left\"\nformat = \"<{title}>\"\n"
                    + "[rarities]\nlist = [\"epic=#123456\", \"mythic=cyan\"]\n");
            s.run("/titlescroll reload");
            assertEquals("tag \"Alex <{#FFAA00}Hero>\" y=2.3000\n", s.run("render Alex"));
            // the rarities list with one bad line is kept out as a whole: epic keeps its default colour
            assertTrue(s.run("/titlescroll give Steve hero", "held Steve").contains("  {#AA00AA}epic\n"));
            // A format without {title} is rejected, so "<{title}>" stays while position above puts
            // the title on its own tag over the name.
            s.file("config/titlescrolls/settings.toml", "[nametag]\nposition = \"above\"\nformat = \"no token\"\nscale = 9.0\n");
            s.run("/titlescroll reload");
            assertEquals("tag \"<{#FFAA00}Hero>\" y=2.4294\ntag \"Alex\" y=2.3000\n", s.run("render Alex"));
        }
    }
}
