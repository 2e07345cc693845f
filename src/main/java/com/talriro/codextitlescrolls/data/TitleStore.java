package com.talriro.codextitlescrolls.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.server.TitleSync;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads titles from {@code config/titlescrolls/titles}. Old datapack titles are copied there by
 * {@link DatapackImport}.
 */
public final class TitleStore {

    /** Where the title files live. */
    public static Path folder() {
        return FMLPaths.CONFIGDIR.get().resolve("titlescrolls").resolve("titles");
    }

    /**
     * The title id a file in the titles folder defines, or null if it does not lie there.
     * Loose at the top, or one folder down: {@code mymod/dragon_slayer.json} has the id
     * {@code mymod:dragon_slayer}. Only one level.
     */
    static String idOf(Path root, Path file) {
        // "solo.json" gives "solo", "mymod/dragon_slayer.json" gives "mymod:dragon_slayer", and
        // "a/b/c.json" gives null. A file named only ".json" gives null too.
        Path rel = root.relativize(file);
        String name = rel.getFileName().toString();
        if (!name.endsWith(".json")) return null;
        name = name.substring(0, name.length() - ".json".length());
        if (name.isEmpty()) return null;
        return switch (rel.getNameCount()) {
            case 1 -> name;
            case 2 -> rel.getName(0) + ":" + name;
            default -> null;
        };
    }

    /** The file an id is saved to: {@code "solo"} lands at the top, {@code "mymod:dragon_slayer"} one folder down. */
    public static Path fileFor(String id) {
        // The inverse of idOf. It relies on validId allowing at most one colon.
        int colon = id.indexOf(':');
        return colon < 0 ? folder().resolve(id + ".json")
            : folder().resolve(id.substring(0, colon)).resolve(id.substring(colon + 1) + ".json");
    }

    /** Whether an id can be used as a file name. */
    public static boolean validId(String id) {
        // An optional namespace plus a name, using only lowercase letters, digits, `_`, `.` and
        // `-`. There is no slash, so no deeper folders. Neither part may start with a dot, which
        // rules out hidden files and "..".
        return id.matches("([a-z0-9_.-]+:)?[a-z0-9_.-]+") && !id.startsWith(".") && !id.contains(":.");
    }

    /** Saves a title under a new id. Never overwrites one: returns false if the file already exists. */
    public static boolean saveNew(String id, JsonElement json) throws IOException {
        Path file = fileFor(id);
        // The caller counts false as "already there".
        if (Files.exists(file)) return false;
        Files.createDirectories(file.getParent());
        Files.writeString(file, PRETTY.toJson(json) + "\n", StandardCharsets.UTF_8);
        return true;
    }

    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private Map<String, TitleDefinition> titles = Map.of();
    private boolean healthy;

    /** Reads every title file, then resends the titles and cleans the players online. */
    public void load(MinecraftServer server) {
        Path root = folder();
        Map<String, TitleDefinition> map = new LinkedHashMap<>();
        boolean ok = true;
        try {
            Files.createDirectories(root);
            List<Path> files = new ArrayList<>();
            // Depth 3 reaches files one level deeper than allowed, so they can be warned about.
            // Anything deeper is ignored silently.
            try (Stream<Path> walk = Files.walk(root, 3)) {
                // Sorting fixes the load order, which the LinkedHashMap keeps. getAll and the
                // weighted loot pick iterate in that order.
                walk.filter(Files::isRegularFile).sorted().forEach(files::add);
            }
            for (Path file : files) {
                String id = idOf(root, file);
                if (id == null) {
                    // Non-JSON files are skipped without a warning.
                    if (file.toString().endsWith(".json")) {
                        TitleScrolls.LOGGER.warn("[TitleScrolls] Skipped {}: title files go in titles/ or one folder down.",
                            root.relativize(file));
                    }
                    continue;
                }
                Optional<TitleDefinition> def = read(file);
                // One bad file marks the load unhealthy, but the good files still load.
                if (def.isPresent()) map.put(id, def.get()); else ok = false;
            }
        } catch (IOException e) {
            TitleScrolls.LOGGER.error("[TitleScrolls] Could not read {}: {}", root, e.toString());
            ok = false;
        }

        titles = Collections.unmodifiableMap(map);
        // An empty result also counts as unhealthy, so an empty or unreadable folder never lets
        // cleanup strip every player's titles.
        healthy = ok && !map.isEmpty();
        TitleScrolls.LOGGER.info("[TitleScrolls] Loaded {} title(s) from config/titlescrolls/titles.", map.size());

        // Both of these depend on the titles just loaded.
        TitleSync.resendAll(server);
        // This runs after titles and healthy are replaced, so cleanup sees the new set.
        TitleCleanup.runOnline(server);
    }

    /** False if a file could not be read or parsed, or if no titles loaded. */
    public boolean healthy() {
        return healthy;
    }

    private static Optional<TitleDefinition> read(Path file) {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(in);
            // Codec errors are logged. If the codec still yields a partial result, that result is
            // returned.
            return TitleDefinition.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> TitleScrolls.LOGGER.error(
                    "[TitleScrolls] Title file {} has a problem: {}", folder().relativize(file), error));
        } catch (Exception e) {
            // Catches read errors as well as JSON syntax errors.
            TitleScrolls.LOGGER.error("[TitleScrolls] Title file {} isn't valid JSON: {}", folder().relativize(file), e.getMessage());
            return Optional.empty();
        }
    }

    public Map<String, TitleDefinition> getAll() {
        return titles;
    }

    public Optional<TitleDefinition> get(String id) {
        return Optional.ofNullable(titles.get(id));
    }
}
