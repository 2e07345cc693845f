/*
 * With chance 1.0 every matching table gets a scroll, so these checks show only which tables match
 * tables and exclude_tables. The 200 seeded rolls then show how rarity_weights and exclude_titles
 * steer the title picked.
 */
package com.talriro.codextitlescrolls.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.talriro.codextitlescrolls.Session;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootTest {

    @Test
    void tablePatternsAndWeightedPick(@TempDir Path dir) throws Exception {
        try (Session s = new Session(dir)) {
            s.title("hero", "&6Hero", "epic").title("mage", "&bMage", "Rare").title("plain", "Plain", "common")
                    .title("odd", "Odd", "mythic").title("pack:kept_out", "Kept Out", "epic")
                    .file("config/titlescrolls/features.toml", "[features]\nscroll_loot = true\n")
                    .file("config/titlescrolls/settings.toml", "[loot]\nchance = 1.0\n"
                            + "tables = [\"minecraft:chests/*\", \" mymod:tower \", \"other:a.b\"]\n"
                            + "exclude_tables = [\"*village*\"]\n"
                            + "rarity_weights = [\"EPIC=3\", \"rare=1\", \"common=0\"]\n"
                            + "exclude_titles = [\"pack:kept_out\"]\n")
                    .start();
            // "*" matches the rest of the id, and " mymod:tower " is trimmed and then matched
            // exactly.
            for (String table : new String[] {"minecraft:chests/simple_dungeon", "mymod:tower"})
                assertTrue(s.run("loot " + table).contains(": 1 item(s)"), table);
            // Misses: a village path hits *village*, tower_top isn't exactly mymod:tower, a zombie
            // table is outside chests/, "." in other:a.b is literal, and patterns are matched from
            // the first character.
            for (String table : new String[] {"minecraft:chests/village/village_armorer", "mymod:tower_top",
                    "minecraft:entities/zombie", "other:axb", "xminecraft:chests/a"})
                assertTrue(s.run("loot " + table).contains(": 0 item(s)"), table);

            Map<String, Integer> picked = new HashMap<>();
            for (int seed = 0; seed < 200; seed++) {
                String[] lines = s.run("loot minecraft:chests/x " + seed).split("\n");
                assertEquals("  1 x Title Scroll", lines[1]);
                picked.merge(lines[2].trim(), 1, Integer::sum);
            }
            // plain has weight 0, odd's rarity mythic has no weight, and pack:kept_out is
            // excluded; "Rare" and "EPIC" still match weights despite their case.
            assertEquals(java.util.Set.of("{#FFAA00}Hero", "{#55FFFF}Mage"), picked.keySet(),
                    "weight 0, unlisted rarity and exclude_titles never drop");
            // Weights 3 to 1 give about 150 to 50 of 200 rolls, and the looser "more than twice"
            // bound leaves room for chance.
            assertTrue(picked.get("{#FFAA00}Hero") > 2 * picked.get("{#55FFFF}Mage"), picked.toString());
        }
    }
}
