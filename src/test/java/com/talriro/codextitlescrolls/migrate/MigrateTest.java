/*
 * Covers importing foreign title data with ForeignData. takePlayers finds grants in several
 * layouts, takeTitles turns colour fields into formatting codes, and linkPlayerTitles maps player
 * references to imported titles or creates new ones, so it runs after both takes. The last test
 * runs /titlescroll migrate apply through a Session and follows an offline player's grant from a
 * pending file to login.
 */
package com.talriro.codextitlescrolls.migrate;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talriro.codextitlescrolls.Session;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigrateTest {

    /**
     * The same UUID appears undashed and uppercase as a key in the first test, so both entries
     * must merge.
     */
    private static final String U1 = "0f0e0d0c-0b0a-0908-0706-050403020100";

    private static JsonElement json(String text) {
        // Lets the JSON be written with single quotes inside Java strings.
        return JsonParser.parseString(text.replace('\'', '"'));
    }

    /**
     * unlocked is compared as an ordered list, so both order and duplicates count.
     */
    private static void assertGrant(ForeignData f, String uuid, List<String> unlocked, String active) {
        ForeignData.Grant g = f.players.get(uuid);
        assertNotNull(g, uuid + " in " + f.players.keySet());
        assertEquals(unlocked, List.copyOf(g.unlocked), uuid);
        assertEquals(active, g.active, uuid);
    }

    @Test
    void grantsAreFoundInEveryShapeAndMergedPerPlayer() {
        ForeignData f = new ForeignData();
        // Three grants: both U1 entries merge, adding pack:knight after hero and mage while the
        // first active mage beats selected knight. The int array [0, -1, 0, -1] becomes
        // 00000000-ffff-ffff-0000-0000ffffffff. The 1111 entry takes the string list misc and
        // equipped, and the 2222 entry, with an empty owned list, yields no grant.
        assertEquals(3, f.takePlayers(json("{'players': ["
                + "{'uuid': '" + U1 + "', 'unlocked': ['hero', 'mage'], 'active': 'mage'},"
                + "{'UUID': [0, -1, 0, -1], 'owned': ['hero']}],"
                + "'0F0E0D0C0B0A09080706050403020100': {'titles': ['pack:knight'], 'selected': 'knight'},"
                + "'11111111-2222-3333-4444-555555555555': {'stats': {'kills': 3}, 'misc': ['a', 'b'], 'equipped': 'a'},"
                + "'22222222-2222-3333-4444-555555555555': {'misc': ['x'], 'owned': []}}")));
        assertGrant(f, U1, List.of("hero", "mage", "pack:knight"), "mage");
        assertGrant(f, "00000000-ffff-ffff-0000-0000ffffffff", List.of("hero"), null);
        assertGrant(f, "11111111-2222-3333-4444-555555555555", List.of("a", "b"), "a");
    }

    @Test
    void titlesFoldColourFieldsIntoDisplayAndChatColor() {
        ForeignData f = new ForeignData();
        // dragon gets &4 from "dark red", epic from tier, & for § in the lore and &#FF00AA from
        // the hex chat colour. mage keeps its own code and loses the unknown "sparkly". The
        // decimal 16711680 is 0xFF0000, and key 7 takes the id numbered from its display.
        assertEquals(4, f.takeTitles(json("{"
                + "'dragon': {'name': 'Dragon Slayer', 'color': 'dark red', 'chatColor': '#ff00aa', 'tier': 'EPIC', 'lore': '§7Old'},"
                + "'mage': {'display': '&bMage', 'colour': 'red', 'chat_color': 'sparkly'},"
                + "'dec': {'text': 'Ruby', 'textColor': '16711680'},"
                + "'7': {'display': 'Numbered!'}}"), "Titles.json"));
        assertEquals(json("{'display': '&4Dragon Slayer', 'rarity': 'epic', 'flavor_text': '&7Old', 'chat_color': '&#FF00AA'}"),
                f.titles.get("dragon"));
        assertEquals(json("{'display': '&bMage'}"), f.titles.get("mage"));
        assertEquals(json("{'display': '&#FF0000Ruby'}"), f.titles.get("dec"));
        assertEquals(json("{'display': 'Numbered!'}"), f.titles.get("numbered"));
        // An ARGB decimal (alpha FF) keeps its low 24 bits too, like the rule says.
        ForeignData argb = new ForeignData();
        // 4294901760 is 0xFFFF0000, past the int range, so it must be read without failing; its
        // low 24 bits give FF0000.
        assertDoesNotThrow(() -> argb.takeTitles(json("{'ember': {'display': 'Ember', 'color': '4294901760'}}"), "titles.json"));
        assertEquals(json("{'display': '&#FF0000Ember'}"), argb.titles.get("ember"));
    }

    @Test
    void playerReferencesLinkToImportedTitles() {
        ForeignData f = new ForeignData();
        // Titles here come as a list with id fields rather than a map keyed by id.
        f.takeTitles(json("{'titles': [{'id': 'dragon', 'display': '&6Dragon Slayer'}]}"), "data.json");
        // A display name such as "Dragon Slayer" finds dragon, none entries are skipped, and an
        // unknown name like Wanderer, with or without &a, leads to one new title wanderer.
        f.takePlayers(json("{'" + U1 + "': {'unlocked': ['Dragon Slayer', 'pack:DRAGON', '#none', 'Wanderer']},"
                + "'11111111-2222-3333-4444-555555555555': {'titles': ['none'], 'active': '#none'},"
                + "'22222222-2222-3333-4444-555555555555': {'active': '&aWanderer'}}"));
        f.linkPlayerTitles();
        assertGrant(f, U1, List.of("dragon", "wanderer"), null);
        assertGrant(f, "22222222-2222-3333-4444-555555555555", List.of("wanderer"), "wanderer");
        assertEquals(2, f.players.size(), "a grant of only \"none\" is dropped");
        assertEquals(Set.of("dragon", "wanderer"), f.titles.keySet());
        assertEquals(json("{'display': 'Wanderer'}"), f.titles.get("wanderer"));
    }

    @Test
    void applyReportsProblemsAndQueuesOfflineGrantsUntilLogin(@TempDir Path dir) throws Exception {
        try (Session s = new Session(dir)) {
            // Bob joins and leaves so the server knows his name while he is offline, unlike
            // Nobody.
            s.title("hero", "&6Hero", "epic").title("mage", "&bMage", "rare").start();
            s.run("join Bob", "leave Bob");
            Path folder = dir.resolve("config/titlescrolls/migration");
            // Bad Id! fails validId, nodisplay has no display, Knight is written as knight.json,
            // Nobody is unknown, and Bob's grant is queued with its capitalised Knight and Hero
            // resolved.
            s.file("config/titlescrolls/migration/migrate.json", "{\"titles\": {\"Bad Id!\": {\"display\": \"X\"},"
                    + " \"nodisplay\": {\"rarity\": \"epic\"}, \"Knight\": {\"display\": \"&7Knight\"}},"
                    + " \"players\": {\"Nobody\": {\"unlocked\": [\"hero\"]},"
                    + " \"Bob\": {\"unlocked\": [\"hero\", \"Knight\"], \"active\": \"Hero\"}}}");
            assertTrue(s.run("/titlescroll migrate apply").contains(
                    "1 title(s) written, 0 already there; 0 player(s) given their titles now, 1 at their next login. 3 problem(s)"));
            assertTrue(Files.exists(dir.resolve("config/titlescrolls/titles/knight.json")));
            List<String> problems = Files.readAllLines(folder.resolve("apply-problems.txt"));
            assertEquals(3, problems.size(), problems.toString());
            assertTrue(problems.get(0).startsWith("Title \"Bad Id!\": the id can only use"), problems.get(0));
            assertTrue(problems.get(1).startsWith("Title \"nodisplay\": ") && problems.get(1).contains("display"), problems.get(1));
            assertEquals("Player \"Nobody\": not a UUID, and no player by that name has joined this server.", problems.get(2));

            // A second apply while Bob is still offline merges into his pending grant: mage joins
            // the list, but the earlier active hero stays.
            s.file("config/titlescrolls/migration/migrate.json",
                    "{\"players\": {\"Bob\": {\"unlocked\": [\"mage\", \"hero\"], \"active\": \"mage\"}}}");
            s.run("/titlescroll migrate apply");
            JsonObject pending = JsonParser.parseString(Files.readString(folder.resolve("pending_players.json"))).getAsJsonObject();
            // Pending grants are keyed by the offline-mode UUID, the name-based UUID of
            // "OfflinePlayer:" plus the name.
            assertEquals(Set.of(Map.entry("unlocked", json("['hero', 'knight', 'mage']")), Map.entry("active", json("'hero'"))),
                    pending.get(java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString())
                            .getAsJsonObject().entrySet());

            // On login the pending grant is handed over and the pending file removed.
            assertTrue(s.run("join Bob").contains("Migrated titles given to Bob."));
            assertFalse(Files.exists(folder.resolve("pending_players.json")), "handed over, nothing left pending");
            String menu = s.run("as Bob /title", "screen");
            for (String t : new String[] {"Knight", "Mage", "Hero"}) assertTrue(menu.contains(t + "\"\n"), t);
            // Exactly one check mark, on the Hero line, shows the first active title survived the
            // merge.
            assertTrue(menu.matches("(?s).*Hero\"\ntext \\d+,\\d+ #FF55FF55 \"✔\".*"), "first active kept: " + menu);
            assertEquals(menu.indexOf('✔'), menu.lastIndexOf('✔'));
        }
    }
}
