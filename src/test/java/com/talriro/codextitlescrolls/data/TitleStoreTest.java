/*
 * Covers how title ids map to JSON files under config/titlescrolls/titles: idOf reads an id from a
 * path, validId checks an id's syntax, and fileFor builds the path. The last test checks that
 * fileFor and idOf undo each other once FMLPaths points at a temp folder.
 */
package com.talriro.codextitlescrolls.data;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TitleStoreTest {

    @Test
    void idOfTakesTopAndOneFolderOfJsonOnly() {
        Path root = Path.of("/game/config/titlescrolls/titles");
        assertEquals("solo", TitleStore.idOf(root, root.resolve("solo.json")));
        assertEquals("mymod:dragon_slayer", TitleStore.idOf(root, root.resolve("mymod/dragon_slayer.json")));
        // Only the top folder and one level below give ids; deeper paths, an empty file name or a
        // name not ending in .json give null.
        assertNull(TitleStore.idOf(root, root.resolve("a/b/c.json")));
        assertNull(TitleStore.idOf(root, root.resolve(".json")));
        assertNull(TitleStore.idOf(root, root.resolve("mymod/.json")));
        assertNull(TitleStore.idOf(root, root.resolve("notes.txt")));
        assertNull(TitleStore.idOf(root, root.resolve("solo.json.bak")));
    }

    @Test
    void validIdAllowsOneNamespaceAndNoPathTricks() {
        for (String ok : new String[] {"solo", "my-mod:dragon_slayer.v2", "a.b", "0"})
            assertTrue(TitleStore.validId(ok), ok);
        // Rejected: uppercase, slashes or backslashes, a second colon, segments starting with a
        // dot, an empty namespace or path, and spaces.
        for (String bad : new String[] {"Solo", "a/b", "a:b/c", "a:b:c", ".hidden", "..", "a:.b", "a:..", ":a", "a:",
                "", "with space", "a\\b"})
            assertFalse(TitleStore.validId(bad), bad);
    }

    @Test
    void fileForIsTheInverseOfIdOf(@TempDir Path dir) {
        // Sets the game folder that fileFor and folder resolve against, so it has to run before
        // them.
        FMLPaths.loadAbsolutePaths(dir);
        // Made absolute and normalized so it equals the paths fileFor returns exactly.
        Path root = dir.toAbsolutePath().normalize().resolve("config/titlescrolls/titles");
        assertEquals(root.resolve("solo.json"), TitleStore.fileFor("solo"));
        assertEquals(root.resolve("mymod/dragon.json"), TitleStore.fileFor("mymod:dragon"));
        for (String id : new String[] {"solo", "mymod:dragon"})
            assertEquals(id, TitleStore.idOf(TitleStore.folder(), TitleStore.fileFor(id)));
    }
}
