package com.talriro.codextitlescrolls.migrate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.compat.V;
import com.talriro.codextitlescrolls.data.TitleDefinition;
import com.talriro.codextitlescrolls.data.TitleStore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Titles and players from another title mod, moved over into Codex Title Scrolls.
 *
 * <p>A scan looks through the config folder and the world save, writes what it finds into one plain file at
 * {@code titlescrolls/migration/migrate.json} in the config folder, they read it over and fix whatever is wrong, then they apply it. Nothing
 * touches their titles until that last step.</p>
 */
public final class Migration {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Gives a sortable stamp with no colons, so it can go in a file name on the common file
     * systems.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    private Migration() {
    }

    /** The migration folder. */
    public static Path folder() {
        return FMLPaths.CONFIGDIR.get().resolve("titlescrolls").resolve("migration");
    }

    static Path migrateFile() {
        return folder().resolve("migrate.json");
    }

    /** Makes the migration folder and {@code migrate.json} with the example, but only if the folder isn't there yet. */
    public static void createTemplate() {
        // Only the folder is checked. If the folder exists but migrate.json was deleted, no
        // template is written again.
        if (Files.exists(folder())) {
            return;
        }
        try {
            Files.createDirectories(folder());
            write(migrateFile(), template());
        } catch (IOException e) {
            // A failure is only logged, and the mod carries on without the template.
            TitleScrolls.LOGGER.warn("[TitleScrolls] Could not make {}: {}", folder(), e.toString());
        }
    }

    /** The example entries; a scan removes them and applying skips them. */
    private static JsonObject template() {
        JsonObject root = new JsonObject();
        root.addProperty("_help", "Titles and players to bring over from another title mod. /titlescroll migrate scan fills this in, or fill it in by"
                + " hand. Title fields are the same as a title file. Players are a UUID or a player name, with the title ids they own and the one they"
                + " wear. Run /titlescroll migrate apply when it looks right.");

        JsonObject titles = new JsonObject();
        JsonObject example = new JsonObject();
        example.addProperty("display", "&6Dragon Slayer");
        example.addProperty("rarity", "epic");
        example.addProperty("flavor_text", "Brought down the dragon.");
        example.addProperty("chat_color", "&e");
        titles.add("example_dragon_slayer", example);
        root.add("titles", titles);

        JsonObject players = new JsonObject();
        JsonObject grant = new JsonObject();
        JsonArray unlocked = new JsonArray();
        unlocked.add("example_dragon_slayer");
        grant.add("unlocked", unlocked);
        grant.addProperty("active", "example_dragon_slayer");
        players.add("ExamplePlayer", grant);
        root.add("players", players);
        return root;
    }

    /** What a scan turned up, and how many files it read doing it. */
    public record ScanResult(int files, int titles, int players) {
    }

    /** Reads every title file and title holder and merges what it finds into {@code migrate.json}. Never adds over something already there. */
    public static ScanResult scan(MinecraftServer server) throws IOException {
        ForeignData found = new ForeignData();
        List<String> report = new ArrayList<>();
        int files = 0;

        Path config = FMLPaths.CONFIGDIR.get();
        Path own = config.resolve("titlescrolls");

        // Files anywhere under the config folder, up to four levels down, since titles get stashed in subfolders a lot.
        for (Path file : list(config, 4)) {
            String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
            // Our own folder is skipped, so our title files and migrate.json are never read back
            // as another mod's data. The path tested is relative to the config folder, so folder
            // names count: "somemod/titles/list.json" passes and "somemod/titlescreen.json" does
            // not.
            if (file.startsWith(own) || !name.endsWith(".json") || notTitleFile(config.relativize(file).toString())) {
                continue;
            }
            JsonElement json = readJson(file, report, config);
            if (json != null) {
                files++;
                int t = found.takeTitles(json, name);
                int p = found.takePlayers(json);
                report.add(config.relativize(file) + ": " + t + " title(s), " + p + " player(s)");
            }
        }

        // World save data in the world's `data` folder, compressed NBT.
        Path world = server.getWorldPath(LevelResource.ROOT).toAbsolutePath().normalize();
        for (Path file : list(world.resolve("data"), 1)) {
            String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
            // Only the file name is tested here, since these files sit directly in data.
            if (!name.endsWith(".dat") || notTitleFile(name)) {
                continue;
            }
            Tag tag = readNbt(file, report, world);
            if (tag == null) {
                continue;
            }
            files++;
            JsonElement json = NbtOps.INSTANCE.convertTo(JsonOps.INSTANCE, tag);
            int t = found.takeTitles(json, name);
            int p = found.takePlayers(json);
            report.add(world.relativize(file) + ": " + t + " title(s), " + p + " player(s)");
        }

        // One file per player with what they own.
        int playerFiles = 0;
        int fromPlayerFiles = 0;
        for (Path file : list(server.getWorldPath(LevelResource.PLAYER_DATA_DIR)
                .toAbsolutePath().normalize(), 1)) {
            String name = file.getFileName().toString();
            if (!name.endsWith(".dat")) {
                continue;
            }
            Tag tag = readNbt(file, report, world);
            // A player file that can't be read, or isn't a compound, is skipped and not counted.
            if (!(tag instanceof CompoundTag player)) {
                continue;
            }
            playerFiles++;
            // The file name without ".dat" is used as the key, so "<uuid>.dat" gives the UUID
            // text. It is not checked here, because apply takes a UUID or falls back to a player
            // name.
            String uuid = name.substring(0, name.length() - ".dat".length());
            if (takeFromPlayerFile(found, uuid, player)) {
                fromPlayerFiles++;
            }
        }
        if (playerFiles > 0) {
            // Player files go into the file total as one sum, and only when any were read.
            files += playerFiles;
            report.add("playerdata: " + playerFiles + " player file(s) read, titles from another mod found in " + fromPlayerFiles);
        }

        found.linkPlayerTitles();
        // added[0] is the number of new titles and added[1] the number of new players.
        int[] added = mergeIntoMigrateFile(found);

        report.add("");
        report.add(added[0] + " title(s) and " + added[1] + " player(s) added to migrate.json. Check it, then run /titlescroll migrate apply.");
        write(folder().resolve("scan-report.txt"), String.join("\n", report) + "\n");
        return new ScanResult(files, added[0], added[1]);
    }

    /** Files that have nothing to do with titles. */
    private static boolean notTitleFile(String path) {
        // Backslashes become slashes so the same patterns work on Windows paths.
        String p = path.toLowerCase(Locale.ROOT).replace('\\', '/');
        // A mod's own title screen or main menu, that is not a title.
        if (p.matches(".*(title[ _-]?screens?|main[ _-]?menu).*")) {
            return true;
        }
        // It has to mention a title or an epithet to be read as one.
        return !p.contains("title") && !p.contains("epithet");
    }

    /** Anything in the player file's mod data whose key reads like a title, other than our own. */
    private static boolean takeFromPlayerFile(ForeignData found, String uuid, CompoundTag player) {
        boolean any = false;
        // The player compounds where mod data is kept. Each one that is present and is a compound
        // gets searched.
        for (String holder : new String[]{"neoforge:attachments", "ForgeCaps", "NeoForgeData", "ForgeData"}) {
            if (!(player.get(holder) instanceof CompoundTag data)) {
                continue;
            }
            for (String key : V.C.keys(data)) {
                String k = key.toLowerCase(Locale.ROOT);
                // Keys starting with "titlescrolls:" are this mod's own data and are left out.
                if (k.startsWith("titlescrolls:") || !(k.contains("title") || k.contains("epithet"))) {
                    continue;
                }
                Tag value = data.get(key);
                if (value == null) {
                    continue;
                }
                JsonElement json = NbtOps.INSTANCE.convertTo(JsonOps.INSTANCE, value);
                // Every matching value is offered both as titles and as a player grant. any
                // becomes true only when a grant was taken.
                found.takeTitles(json, k);
                if (found.takePlayer(uuid, json)) {
                    any = true;
                }
            }
        }
        return any;
    }

    /** Adds what was found to {@code migrate.json} without touching an entry that is already there. */
    private static int[] mergeIntoMigrateFile(ForeignData found) throws IOException {
        // With no migrate.json, the template is the starting point. If the existing file is not
        // valid JSON, readObject throws, so the scan stops before anything is written over hand
        // edits.
        JsonObject root = Files.exists(migrateFile()) ? readObject(migrateFile()) : template();
        JsonObject titles = child(root, "titles");
        JsonObject players = child(root, "players");
        // The example entries are dropped once a scan has run.
        titles.remove("example_dragon_slayer");
        players.remove("ExamplePlayer");

        int t = 0;
        int p = 0;
        for (Map.Entry<String, JsonObject> e : found.titles.entrySet()) {
            // Title ids already in the file are kept as they are, even when the scan found a
            // different definition.
            if (!titles.has(e.getKey())) {
                titles.add(e.getKey(), e.getValue());
                t++;
            }
        }
        for (Map.Entry<String, ForeignData.Grant> e : found.players.entrySet()) {
            // An entry that is missing or not an object is replaced by a new grant and counted as
            // a new player. An existing object is only added to.
            JsonObject grant = players.has(e.getKey()) && players.get(e.getKey()).isJsonObject() ? players.getAsJsonObject(e.getKey()) : null;
            if (grant == null) {
                grant = new JsonObject();
                grant.add("unlocked", new JsonArray());
                players.add(e.getKey(), grant);
                p++;
            }
            // A missing or non-array "unlocked" is replaced by a new array, which is put back
            // below.
            JsonArray unlocked = grant.has("unlocked") && grant.get("unlocked").isJsonArray() ? grant.getAsJsonArray("unlocked") : new JsonArray();
            for (String id : e.getValue().unlocked) {
                // JsonPrimitive compares by value, so an id already listed is not added twice.
                if (!unlocked.contains(new JsonPrimitive(id))) {
                    unlocked.add(id);
                }
            }
            grant.add("unlocked", unlocked);
            // An "active" already in the file is never overwritten.
            if (!grant.has("active") && e.getValue().active != null) {
                grant.addProperty("active", e.getValue().active);
            }
        }
        write(migrateFile(), root);
        return new int[]{t, p};
    }

    /** What applying wrote, and what did not make it. */
    public record ApplyResult(int titlesWritten, int titlesSkipped, int playersNow, int playersLater, List<String> problems) {
    }

    /** Writes everything in {@code migrate.json} out as real title files, reloads them and gives players their titles. */
    public static ApplyResult apply(MinecraftServer server) throws IOException {
        // apply moves migrate.json away when it finishes, so running it again needs a new scan or
        // a hand-made file.
        if (!Files.exists(migrateFile())) {
            throw new IOException("There's no migration/migrate.json. Run /titlescroll migrate scan first.");
        }
        JsonObject root = readObject(migrateFile());
        List<String> problems = new ArrayList<>();

        int written = 0;
        int skipped = 0;
        for (Map.Entry<String, JsonElement> e : child(root, "titles").entrySet()) {
            // Ids are lowercased before checking and saving, so "Dragon_Slayer" is written as
            // "dragon_slayer".
            String id = e.getKey().toLowerCase(Locale.ROOT);
            // Any id starting with "example_" is skipped, not only the template's.
            if (id.startsWith("example_")) {
                continue;
            }
            if (!TitleStore.validId(id)) {
                problems.add("Title \"" + e.getKey() + "\": the id can only use a-z, 0-9, _ - . (and one folder:name).");
                continue;
            }
            // Parsed only as a check. The raw JSON is what gets saved, so the title file keeps its
            // fields as written.
            DataResult<TitleDefinition> parsed = TitleDefinition.CODEC.parse(JsonOps.INSTANCE, e.getValue());
            if (parsed.error().isPresent()) {
                problems.add("Title \"" + id + "\": " + parsed.error().get().message());
                continue;
            }
            // When saveNew returns false, the title counts as skipped.
            if (TitleStore.saveNew(id, e.getValue())) {
                written++;
            } else {
                skipped++;
            }
        }
        // Reloaded before players are handled, so the missing check below and the grants can see
        // the titles just written.
        TitleScrolls.TITLE_REGISTRY.load(server);

        int now = 0;
        int later = 0;
        for (Map.Entry<String, JsonElement> e : child(root, "players").entrySet()) {
            // The template's player is skipped, and so are entries that are not objects.
            if (e.getKey().equals("ExamplePlayer") || !e.getValue().isJsonObject()) {
                continue;
            }
            // Tried as a UUID first, so a key in UUID form is never looked up as a name.
            Optional<UUID> uuid = resolve(server, e.getKey());
            if (uuid.isEmpty()) {
                problems.add("Player \"" + e.getKey() + "\": not a UUID, and no player by that name has joined this server.");
                continue;
            }
            JsonObject grant = e.getValue().getAsJsonObject();
            List<String> ids = new ArrayList<>();
            if (grant.get("unlocked") instanceof JsonArray arr) {
                for (JsonElement id : arr) {
                    // Entries in "unlocked" that are not primitives are dropped. Lowercased like the
                    // title ids above, so a grant names the title as it was saved.
                    if (id.isJsonPrimitive()) {
                        ids.add(id.getAsString().toLowerCase(Locale.ROOT));
                    }
                }
            }
            String active = grant.has("active") && grant.get("active").isJsonPrimitive() ? grant.get("active").getAsString().toLowerCase(Locale.ROOT) : null;
            // Unknown title ids are reported, and still passed on with the rest.
            List<String> missing = ids.stream().filter(t -> TitleScrolls.TITLE_REGISTRY.get(t).isEmpty()).toList();
            if (!missing.isEmpty()) {
                problems.add("Player \"" + e.getKey() + "\": no title called " + String.join(", ", missing) + ".");
            }
            // True means the player was online and got the titles now. False means they were saved
            // to pending_players.json.
            if (PendingGrants.give(server, uuid.get(), ids, active)) {
                now++;
            } else {
                later++;
            }
        }

        // Moved to a stamped name of the form migrate-applied-yyyyMMdd-HHmmss.json. This stops the
        // same file being applied twice and keeps each run.
        Path done = folder().resolve("migrate-applied-" + LocalDateTime.now().format(STAMP) + ".json");
        Files.move(migrateFile(), done);
        if (!problems.isEmpty()) {
            // Only written when there is at least one problem.
            write(folder().resolve("apply-problems.txt"), String.join("\n", problems) + "\n");
        }
        return new ApplyResult(written, skipped, now, later, problems);
    }

    /** A UUID, or a name somebody who has played here is known by. */
    private static Optional<UUID> resolve(MinecraftServer server, String key) {
        try {
            // A key that does not parse as a UUID is treated as a player name.
            return Optional.of(UUID.fromString(key));
        } catch (IllegalArgumentException ignored) {
            return V.C.cachedId(server, key);
        }
    }

    /**
     * A missing folder gives an empty list. Files.walk counts the folder itself as depth 0, so
     * depth 1 means the files directly inside it. Only regular files are returned, sorted so every
     * scan reads them in the same order.
     */
    private static List<Path> list(Path dir, int depth) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> walk = Files.walk(dir, depth)) {
            return walk.filter(Files::isRegularFile).sorted().toList();
        }
    }

    private static JsonElement readJson(Path file, List<String> report, Path base) {
        try {
            // Any failure, including a read error, is reported as not valid JSON. The file is
            // skipped and the scan goes on.
            return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
        } catch (Exception e) {
            report.add(base.relativize(file) + ": skipped, not valid JSON");
            return null;
        }
    }

    private static Tag readNbt(Path file, List<String> report, Path base) {
        try {
            // Only gzip-compressed NBT can be read here; anything else fails and is reported. The
            // accounter puts no size limit on the read.
            return NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        } catch (Exception e) {
            report.add(base.relativize(file) + ": skipped, couldn't be read");
            return null;
        }
    }

    private static JsonObject readObject(Path file) throws IOException {
        try {
            return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            // folder() is config/titlescrolls/migration, so two parents up is the config folder
            // and the message shows "titlescrolls/migration/migrate.json". A top level that isn't
            // an object also ends up here.
            throw new IOException(folder().getParent().getParent().relativize(file) + " isn't valid JSON: " + e.getMessage());
        }
    }

    private static JsonObject child(JsonObject root, String key) {
        // A missing or non-object value is replaced by a new empty object attached to root, so
        // changes to the result are saved along with root.
        if (root.get(key) instanceof JsonObject obj) {
            return obj;
        }
        JsonObject made = new JsonObject();
        root.add(key, made);
        return made;
    }

    private static void write(Path file, Object content) throws IOException {
        // Text is written as it is. Anything else has to be a JsonElement, and it gets a trailing
        // newline.
        Files.createDirectories(file.getParent());
        Files.writeString(file, content instanceof String text ? text : GSON.toJson((JsonElement) content) + "\n", StandardCharsets.UTF_8);
    }
}
