/*
 * End-to-end tests that drive a Session through scripted steps: joining players, running commands
 * as a player or as the console, using the held scroll, clicking the menu and rendering name tags.
 * Each test then checks the printed output and the files left in a temporary directory. Every test
 * builds a fresh session from the same two title files and closes it at the end.
 */
package com.talriro.codextitlescrolls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One run of each job through the README's console host, as a player or admin would. */
class JobsTest {

    @TempDir
    Path dir;

    /**
     * Two titles: dragon_slayer at rarity epic and hero:knight at rarity rare, whose colon forces
     * quoting in commands.
     */
    private Session session() throws Exception {
        return new Session(dir).title("dragon_slayer", "&6Dragon Slayer", "epic").title("hero:knight", "&bKnight", "rare");
    }

    /**
     * The UUID an offline-mode server gives a player name, derived with nameUUIDFromBytes from
     * "OfflinePlayer:" plus the name. It is used for playerdata paths and migration input.
     */
    private static String uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Steve is this client; Alex owns and wears a title, given through the menu while he was the client. */
    private static void alexWears(Session s, String id) {
        // With one owned title, the single slot is centered. At the width the menu has in these
        // tests (426, from the 90 and 216 fills checked below), it spans x 153 to 272 and y 30 to
        // 49, so (213, 40) clicks it. The last joins bring Steve back as the viewer with Alex
        // present.
        s.run("join Alex", "/titlescroll give Alex \"" + id + "\"", "use Alex", "as Alex /title", "click 213 40", "leave Alex",
                "join Steve", "join Alex");
    }

    @Test
    void startWritesConfigsAndRegisters() throws Exception {
        try (Session s = session()) {
            // Starting alone must write every config file and register the four permission nodes
            // the commands use: menu, give, reload and import.
            String out = s.start();
            assertTrue(out.contains("4 permission nodes registered"), out);
            for (String file : new String[] {"titlescrolls/settings.toml", "titlescrolls/features.toml",
                    "titlescrolls-client.toml", "titlescrolls/migration/migrate.json"}) {
                assertTrue(Files.exists(dir.resolve("config").resolve(file)), file);
            }
            // Loot scrolls ship turned off.
            assertTrue(Files.readString(dir.resolve("config/titlescrolls/features.toml")).contains("scroll_loot = false"));
        }
    }

    @Test
    void titlesLoadFromTopAndOneFolderDownAndABadFileIsReported() throws Exception {
        try (Session s = session()) {
            assertTrue(s.start().contains("Loaded 2 title(s)"));
            s.run("join Steve");
            // Unquoted, the colon ends the string argument and the command fails. Quoted, the
            // scroll is given and the &b display prints as {#55FFFF}.
            assertTrue(s.run("/titlescroll give Steve hero:knight").contains("FAILED"), "ids with a colon are quoted");
            assertTrue(s.run("/titlescroll give Steve \"hero:knight\"").contains("Gave 1 Title Scroll(s) of {#55FFFF}Knight"));
            // A file with no display field fails to decode; the reload still counts the two good
            // titles and flags the store as unhealthy.
            s.file("config/titlescrolls/titles/broken.json", "{\"rarity\": \"rare\"}");
            String out = s.run("/titlescroll reload");
            assertTrue(out.contains("Title file broken.json has a problem"), out);
            assertTrue(out.contains("2 title(s). A title file has a problem"), out);
        }
    }

    @Test
    void datapackTitlesAreImportedOnce() throws Exception {
        try (Session s = session()) {
            s.file("world/datapacks/old/data/oldpack/titles/old_timer.json", "{\"display\": \"&7Old Timer\"}");
            // The datapack title is copied into the titles folder before the load, making three
            // titles.
            assertTrue(s.start().contains("Loaded 3 title(s)"));
            Path imported = dir.resolve("config/titlescrolls/titles/old_timer.json");
            assertTrue(Files.exists(imported) && Files.exists(dir.resolve("config/titlescrolls/.datapack_import_done")));
            // A second import finds old_timer.json already present and adds nothing.
            assertTrue(s.run("/titlescroll import datapacks").contains("0 imported, 1 already there, 0 failed"));
            s.stop();
            Files.delete(imported);
            // After the copy is deleted, the marker file stops the start-up import, so only the
            // two original titles load.
            assertTrue(s.start().contains("Loaded 2 title(s)"), "the marker stops a second import");
        }
    }

    @Test
    void giveCommandGivesScrollsOnlyToOpsAndOnlyKnownTitles() throws Exception {
        try (Session s = session()) {
            s.start();
            // Alex joins with level 2, which is enough for give; Steve lacks the node, so the
            // command is hidden from him entirely.
            s.run("join Steve", "join Alex 2");
            assertTrue(s.run("as Alex /titlescroll give Steve dragon_slayer 2").contains("[Alex] Gave 2 Title Scroll(s)"));
            assertTrue(s.run("held Steve").contains("Steve holds 2 x Title Scroll"));
            assertTrue(s.run("as Alex /titlescroll give Steve nope").contains("FAILED: There's no title called nope."));
            assertTrue(s.run("as Steve /titlescroll give Steve dragon_slayer").contains("[Steve] FAILED: Unknown or incomplete command"));
        }
    }

    @Test
    void usingAScrollUnlocksItsTitleOnce() throws Exception {
        try (Session s = session()) {
            s.start();
            s.run("join Steve", "/titlescroll give Steve dragon_slayer 2");
            // Two scrolls: the first use unlocks the title and consumes one, and the second finds
            // the title owned and keeps the last scroll.
            String out = s.run("use Steve");
            assertTrue(out.contains("[to Steve] Title unlocked: {#FFAA00}Dragon Slayer"), out);
            assertTrue(s.run("held Steve").contains("holds 1 x"));
            assertTrue(s.run("use Steve").contains("You already have the title"));
            assertTrue(s.run("held Steve").contains("holds 1 x"), "an owned title keeps the scroll");
        }
    }

    @Test
    void tooltipShowsTheTitleAndItsRarityInColour() throws Exception {
        try (Session s = session()) {
            s.start();
            s.run("join Steve", "/titlescroll give Steve dragon_slayer");
            // The tooltip holds the display text in its own color and the rarity name in the
            // rarity color.
            assertEquals("Steve holds 1 x Title Scroll\n  {#FFAA00}Dragon Slayer\n  {#AA00AA}epic\n", s.run("held Steve"));
        }
    }

    @Test
    void menuListsOwnedTitlesInRarityOrderAndAClickWearsOrTakesOff() throws Exception {
        try (Session s = session()) {
            s.start();
            s.run("join Steve", "join Alex", "/titlescroll give Steve dragon_slayer", "use Steve",
                    "/titlescroll give Steve \"hero:knight\"", "use Steve", "as Steve /title");
            String screen = s.run("screen");
            // rare comes before epic in settings.toml, whatever order the titles were unlocked in
            assertTrue(screen.indexOf("Knight") < screen.indexOf("Dragon Slayer"), screen);
            // Slot 0 fills 90..210 by 30..50, and slot 1 starts at 216 = 90 + 120 + 6, each border
            // in its rarity color.
            assertTrue(screen.contains("fill 90,30 -> 210,50 #FF5555FF") && screen.contains("fill 216,30 -> 336,50 #FFAA00AA"), screen);
            // (150, 40) lies in slot 0, Knight: the client sends set_active_title, and the server
            // then sends a player_title payload to Alex, the other player online.
            String click = s.run("click 150 40");
            assertTrue(click.contains("[net] <- Steve titlescrolls:set_active_title") && click.contains("[net] -> Alex titlescrolls:player_title"), click);
            assertTrue(s.run("screen").contains("\"✔\""));
            // A second click on the same slot sends "" and the tick disappears; (5, 5) misses
            // every slot, so click() returns false.
            s.run("click 150 40");
            assertFalse(s.run("screen").contains("\"✔\""), "a click on the worn title takes it off");
            assertTrue(s.run("click 5 5").contains("-> false"));
        }
    }

    @Test
    void otherPlayersSeeTheWornTitleAboveTheName() throws Exception {
        try (Session s = session()) {
            s.file("config/titlescrolls/settings.toml", "[nametag]\nformat = \"&7[{title}&7]\"\nscale = 0.5\n").start();
            alexWears(s, "hero:knight");
            // Alex's tag carries a second line above his name, built from the format with {title}
            // replaced; the y values are checked exactly.
            assertEquals("tag \"{#AAAAAA}[{#55FFFF}Knight{#AAAAAA}]\" y=2.4294\ntag \"Alex\" y=2.3000\n", s.run("render Alex"));
            // Steve is the viewer, so his own name shows no title.
            assertEquals("tag \"Steve\" y=2.3000\n", s.run("render Steve"), "never on your own name");
            s.stop();
            // The client switch show_titles = false hides other players' titles.
            s.file("config/titlescrolls-client.toml", "show_titles = false\n").start();
            s.run("join Steve", "join Alex");
            assertEquals("tag \"Alex\" y=2.3000\n", s.run("render Alex"));
        }
    }

    @Test
    void reloadRereadsSettingsAndTitles() throws Exception {
        try (Session s = session()) {
            s.start();
            alexWears(s, "dragon_slayer");
            // Written while the server is running; only the reload below makes the beside position
            // and the new sage title take effect.
            s.file("config/titlescrolls/settings.toml", "[nametag]\nposition = \"beside\"\n");
            s.title("sage", "Sage", "common");
            assertTrue(s.run("/titlescroll reload").contains("Reloaded settings.toml and 3 title(s)."));
            // Beside puts the title on the name line instead of above it.
            assertEquals("tag \"Alex {#FFAA00}Dragon Slayer\" y=2.3000\n", s.run("render Alex"));
            assertTrue(s.run("/titlescroll give Steve sage").contains("Gave 1"));
        }
    }

    @Test
    void removedTitlesAreTakenOffAtLogin() throws Exception {
        try (Session s = session()) {
            // With remove_missing_titles on, a title whose file was deleted while the server was
            // down is taken from its owner at join, and the tag shows only the name.
            s.file("config/titlescrolls/settings.toml", "[cleanup]\nremove_missing_titles = true\n").start();
            alexWears(s, "dragon_slayer");
            s.stop();
            Files.delete(dir.resolve("config/titlescrolls/titles/dragon_slayer.json"));
            s.start();
            String out = s.run("join Steve", "join Alex");
            assertTrue(out.contains("Removed title(s) with no file from Alex: dragon_slayer"), out);
            assertEquals("tag \"Alex\" y=2.3000\n", s.run("render Alex"));
        }
    }

    @Test
    void lootModifierAddsAScrollToMatchingTables() throws Exception {
        try (Session s = session()) {
            // scroll_loot on and a chance of 1.0 make the dungeon chest always gain one scroll;
            // the bonus chest gains none.
            s.file("config/titlescrolls/features.toml", "[features]\nscroll_loot = true\n")
                    .file("config/titlescrolls/settings.toml", "[loot]\nchance = 1.0\n").start();
            String out = s.run("loot minecraft:chests/simple_dungeon 7");
            assertTrue(out.startsWith("loot minecraft:chests/simple_dungeon: 1 item(s)\n  1 x Title Scroll\n"), out);
            assertTrue(s.run("loot minecraft:chests/spawn_bonus_chest").contains(": 0 item(s)"));
        }
    }

    @Test
    void migrationScansAnotherModsTitlesAndAppliesThem() throws Exception {
        try (Session s = session()) {
            // Two sources for the migration scan: a JSON file with one title plus Alex's unlocked
            // and worn sage, and a compressed NBT file with a Warlord title owned by Steve.
            s.file("config/othermod/titles.json", "{\"titles\": [{\"id\": \"sage\", \"display\": \"Sage\", \"rarity\": \"rare\"}],"
                    + " \"players\": [{\"uuid\": \"" + uuid("Alex") + "\", \"unlocked\": [\"sage\"], \"active\": \"sage\"}]}");
            CompoundTag warlord = new CompoundTag();
            warlord.putString("display", "&cWarlord");
            ListTag list = new ListTag();
            list.add(warlord);
            CompoundTag steve = new CompoundTag();
            ListTag owned = new ListTag();
            owned.add(StringTag.valueOf("Warlord"));
            steve.put("unlocked", owned);
            CompoundTag players = new CompoundTag();
            players.put(uuid("Steve"), steve);
            CompoundTag root = new CompoundTag();
            root.put("titles", list);
            root.put("players", players);
            Files.createDirectories(dir.resolve("world/data"));
            NbtIo.writeCompressed(root, dir.resolve("world/data/epithet_titles.dat"));
            s.start();
            s.run("join Steve");
            // Two files, two titles and two players; the written migrate.json holds the id as
            // "warlord".
            assertTrue(s.run("/titlescroll migrate scan").contains("Read 2 file(s): 2 title(s) and 2 player(s) added"));
            assertTrue(Files.readString(dir.resolve("config/titlescrolls/migration/migrate.json")).contains("warlord"));
            assertTrue(Files.exists(dir.resolve("config/titlescrolls/migration/scan-report.txt")));
            String out = s.run("/titlescroll migrate apply");
            // Steve is online and is given his title at once; Alex is offline and gets his at his
            // next join.
            assertTrue(out.contains("2 title(s) written, 0 already there; 1 player(s) given their titles now, 1 at their next login."), out);
            assertTrue(Files.exists(dir.resolve("config/titlescrolls/titles/warlord.json")));
            s.run("join Alex");
            assertTrue(s.run("render Alex").contains("tag \"Sage\""), "Alex gets his titles at his next login");
            // A second apply fails because migrate.json is no longer there.
            assertTrue(s.run("/titlescroll migrate apply").contains("FAILED: There's no migration/migrate.json"));
        }
    }

    @Test
    void anotherTitleModTurnsNameTagTitlesOff() throws Exception {
        try (Session s = session()) {
            // A second mod about player titles under mods makes the overlap check turn
            // nametag_titles off at start.
            s.file("mods/halos/META-INF/neoforge.mods.toml", "[[mods]]\nmodId = \"halos\"\ndisplayName = \"Halos\"\n"
                    + "description = \"Shows player titles above their heads.\"\n");
            String out = s.start();
            assertTrue(out.contains("Halos found: nametag_titles is turned off"), out);
            alexWears(s, "dragon_slayer");
            assertEquals("tag \"Alex\" y=2.3000\n", s.run("render Alex"));
            s.stop();
            // force_on keeps nametag_titles on even with that mod present.
            s.file("config/titlescrolls/features.toml", "[overlap_guard]\nforce_on = [\"nametag_titles\"]\n");
            assertFalse(s.start().contains("turned off"));
            s.run("join Steve", "join Alex");
            assertTrue(s.run("render Alex").contains("Dragon Slayer"));
        }
    }

    @Test
    void chatBridgeFillsInTheWornTitleAndItsChatColour() throws Exception {
        try (Session s = session()) {
            s.file("config/titlescrolls/titles/dragon_slayer.json", "{\"display\": \"&6Dragon Slayer\", \"chat_color\": \"&e\"}").start();
            alexWears(s, "dragon_slayer");
            // chat_color &e colors the text around the title yellow while the title keeps its
            // gold. Steve wears nothing, so the placeholder becomes empty.
            assertEquals("<Alex> {#FFFF55}I am {#FFAA00}Dragon Slayer{#FFFF55}!\n", s.run("chat Alex I am {active_title}!"));
            assertEquals("<Steve> hi !\n", s.run("chat Steve hi {active_title}!"));
        }
    }

    @Test
    void permissionNodesFollowOpLevels() throws Exception {
        try (Session s = session()) {
            s.start();
            // Steve has no level, Mod has level 2 and Admin level 3; reload is refused at level 2
            // and allowed at 3, and the menu needs none.
            s.run("join Steve", "join Mod 2", "join Admin 3");
            assertTrue(s.run("as Steve /title").contains("open_title_screen"), "the menu is for everyone");
            assertTrue(s.run("as Mod /titlescroll reload").contains("Unknown or incomplete command"));
            assertTrue(s.run("as Admin /titlescroll reload").contains("[Admin] Reloaded"));
            // The console can import but cannot open the menu, which needs a player.
            assertTrue(s.run("/title").contains("[Server] FAILED"), "the console isn't a player");
            assertTrue(s.run("/titlescroll import datapacks").contains("[Server] Datapack titles"));
        }
    }

    @Test
    void eachFeatureSwitchTurnsItsJobOff() throws Exception {
        try (Session s = session()) {
            s.file("config/titlescrolls/settings.toml", "[loot]\nchance = 1.0\n").start();
            alexWears(s, "dragon_slayer");
            s.run("/titlescroll give Steve dragon_slayer");
            // With default features but a loot chance of 1.0, the dungeon chest still gives
            // nothing because scroll_loot defaults to off.
            assertTrue(s.run("loot minecraft:chests/simple_dungeon").contains(": 0 item(s)"), "scroll_loot is off by default");
            s.stop();
            // Every other job is turned off at once: no /title, no tooltip, PASS on use, no tag,
            // an untouched placeholder, and loot now on.
            s.file("config/titlescrolls/features.toml", "[features]\ntitle_scrolls = false\ntitle_menu = false\n"
                    + "scroll_tooltip = false\nnametag_titles = false\nchat_bridge = false\nscroll_loot = true\n").start();
            s.run("join Steve", "join Alex");
            assertTrue(s.run("/title").contains("Unknown or incomplete command"));
            s.run("/titlescroll give Steve dragon_slayer");
            assertEquals("Steve holds 1 x Title Scroll\n", s.run("held Steve"), "no tooltip lines");
            assertEquals("Steve uses Title Scroll: PASS\n", s.run("use Steve"));
            assertEquals("tag \"Alex\" y=2.3000\n", s.run("render Alex"));
            assertEquals("<Alex> {active_title}\n", s.run("chat Alex {active_title}"));
            assertTrue(s.run("loot minecraft:chests/simple_dungeon").contains(": 1 item(s)"));
            s.stop();
            // Turning give_command off removes the give branch.
            s.file("config/titlescrolls/features.toml", "[features]\ngive_command = false\n").start();
            assertTrue(s.run("/titlescroll give Steve dragon_slayer").contains("Unknown or incomplete command"));
        }
    }

    @Test
    void titlesPersistWithThePlayer() throws Exception {
        try (Session s = session()) {
            s.start();
            alexWears(s, "dragon_slayer");
            s.stop();
            // Alex's titles are saved in his playerdata file and come back after a restart.
            assertTrue(Files.exists(dir.resolve("world/playerdata/" + uuid("Alex") + ".dat")));
            s.start();
            s.run("join Steve", "join Alex");
            assertTrue(s.run("render Alex").contains("Dragon Slayer"));
        }
    }
}
