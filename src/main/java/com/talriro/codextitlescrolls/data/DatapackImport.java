/*
 * Copies title JSON files found under the "titles" folder of the server's resources into the
 * titles folder as loose files. runOnce skips everything once the marker file exists; otherwise it
 * calls run and then writes a one-line summary into the marker. run derives an id from each
 * resource path, checks it with TitleStore.validId, validates the JSON against
 * TitleDefinition.CODEC, saves it through TitleStore.saveNew and counts each file as imported,
 * skipped or failed. Nothing is ever overwritten, so repeated runs only add new files.
 */
package com.talriro.codextitlescrolls.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.talriro.codextitlescrolls.TitleScrolls;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;

/** Imports old titles from datapacks, once. Titles in datapacks aren't read any more, only the ones in {@code config/titlescrolls/titles}. */
public final class DatapackImport {

    /** Written next to the titles folder after the import. Delete the file to import again. */
    private static Path marker() {
        // The titles folder is config/titlescrolls/titles, so the marker sits in
        // config/titlescrolls beside it.
        return TitleStore.folder().getParent().resolve(".datapack_import_done");
    }

    /** Imports the datapack titles and writes the marker. Does nothing once the marker file exists. */
    public static void runOnce(MinecraftServer server) {
        if (Files.exists(marker())) return;
        // The import happens before the marker is written, so if writing the marker fails the next
        // call imports again; files saved the first time then count as skipped rather than being
        // duplicated.
        Result r = run(server);
        try {
            Files.createDirectories(marker().getParent());
            Files.writeString(marker(),
                "Datapack titles imported on " + LocalDate.now() + ": " + r.imported() + " imported, "
                    + r.skipped() + " already there, " + r.failed() + " failed.\n"
                    + "Run /titlescroll import datapacks to import again.\n",
                StandardCharsets.UTF_8);
        } catch (Exception e) {
            TitleScrolls.LOGGER.warn("[TitleScrolls] Could not write {}: {}", marker(), e.toString());
        }
    }

    /**
     * Never touches the marker, so it can be run again at any time; existing files only raise the
     * skipped count.
     */
    public static Result run(MinecraftServer server) {
        Map<Identifier, Resource> found = server.getResourceManager()
            .listResources("titles", id -> id.getPath().endsWith(".json"));
        Set<String> used = new HashSet<>();
        int imported = 0, skipped = 0, failed = 0;
        for (Map.Entry<Identifier, Resource> entry : found.entrySet()) {
            Identifier location = entry.getKey();
            // Strips the folder prefix and the extension, e.g. "mymod:titles/dragon_slayer.json"
            // gives "dragon_slayer"; a nested "titles/a/b.json" gives "a/b", which validId rejects
            // because of the slash.
            String path = location.getPath().substring("titles/".length(),
                location.getPath().length() - ".json".length());
            // The first title with a path keeps it as a bare id; later ones with the same path get their namespace.
            String id = used.add(path) ? path : location.getNamespace() + ":" + path;
            // With "a:titles/x.json" and "b:titles/x.json", whichever entry the map yields first
            // becomes "x" and the other "b:x", saved one folder down as b/x.json.
            if (!TitleStore.validId(id)) {
                TitleScrolls.LOGGER.warn("[TitleScrolls] Datapack title {} not imported: its id can't be a file name.", location);
                failed++;
                continue;
            }
            try (Reader in = entry.getValue().openAsReader()) {
                JsonElement json = JsonParser.parseReader(in);
                // The parsed result is only used to check validity; the original JSON is what gets
                // saved.
                if (TitleDefinition.CODEC.parse(JsonOps.INSTANCE, json).error().isPresent()) {
                    TitleScrolls.LOGGER.warn("[TitleScrolls] Datapack title {} not imported: it isn't a valid title.", location);
                    failed++;
                } else if (TitleStore.saveNew(id, json)) {
                    imported++;
                } else {
                    skipped++;
                }
            } catch (Exception e) {
                TitleScrolls.LOGGER.warn("[TitleScrolls] Datapack title {} not imported: {}", location, e.toString());
                failed++;
            }
        }
        if (imported > 0) {
            TitleScrolls.LOGGER.info("[TitleScrolls] Imported {} title(s) from datapacks into config/titlescrolls/titles. "
                + "Titles in datapacks aren't read any more, so the datapack can be removed.", imported);
        }
        return new Result(imported, skipped, failed);
    }

    public record Result(int imported, int skipped, int failed) {}

    private DatapackImport() {}
}
