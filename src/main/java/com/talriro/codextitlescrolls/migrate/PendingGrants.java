package com.talriro.codextitlescrolls.migrate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.data.PlayerTitleData;
import com.talriro.codextitlescrolls.registry.ModAttachments;
import com.talriro.codextitlescrolls.server.TitleSync;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Titles given to a player who is not online, so they get them the next time they log in.
 *
 * <p>One file, {@code titlescrolls/migration/pending_players.json} in the config folder, keyed by UUID, and the entry goes away once it has
 * been given.</p>
 */
@EventBusSubscriber(modid = "titlescrolls")
public final class PendingGrants {
    /**
     * Same settings as Migration's, so the pending file is kept in the same form.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private PendingGrants() {
    }

    private static Path file() {
        return Migration.folder().resolve("pending_players.json");
    }

    /**
     * Gives {@code ids} to a player who is online, or saves them for their next login. Returns true if they were given now.
     * Throws when the pending file is there but can't be read, so saving can't overwrite other players' entries.
     */
    static boolean give(MinecraftServer server, UUID uuid, List<String> ids, String active) throws IOException {
        // An online player gets the titles at once, and nothing is saved for them.
        ServerPlayer online = server.getPlayerList().getPlayer(uuid);
        if (online != null) {
            apply(online, ids, active);
            return true;
        }
        JsonObject all = read();
        if (all == null) {
            throw new IOException("Could not read " + file() + ", so nothing was added to it.");
        }
        // Merges with anything already pending for this UUID. Ids are added without duplicates,
        // and an active title already pending is kept.
        JsonObject grant = all.get(uuid.toString()) instanceof JsonObject g ? g : new JsonObject();
        JsonArray unlocked = grant.get("unlocked") instanceof JsonArray a ? a : new JsonArray();
        for (String id : ids) {
            if (!unlocked.contains(new JsonPrimitive(id))) {
                unlocked.add(id);
            }
        }
        grant.add("unlocked", unlocked);
        if (active != null && !grant.has("active")) {
            grant.addProperty("active", active);
        }
        all.add(uuid.toString(), grant);
        save(all);
        return false;
    }

    /** Hands over whatever was saved for the player when they log in. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        // The file check avoids parsing anything at login when nothing is pending.
        if (!(e.getEntity() instanceof ServerPlayer player) || !Files.exists(file())) {
            return;
        }
        JsonObject all = read();
        if (all == null) {
            return;
        }
        // Removed from the map first, so the save below writes everything except this player's
        // entry, or deletes the file if it was the last one.
        JsonObject grant = all.remove(player.getUUID().toString()) instanceof JsonObject g ? g : null;
        if (grant == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        if (grant.get("unlocked") instanceof JsonArray a) {
            for (JsonElement id : a) {
                ids.add(id.getAsString());
            }
        }
        String active = grant.has("active") ? grant.get("active").getAsString() : null;
        apply(player, ids, active);
        save(all);
    }

    private static void apply(ServerPlayer player, List<String> ids, String active) {
        PlayerTitleData data = player.getData(ModAttachments.PLAYER_TITLES.get());
        // Ids the registry doesn't know are skipped here and are not unlocked.
        for (String id : ids) {
            if (TitleScrolls.TITLE_REGISTRY.get(id).isPresent()) {
                data = data.withUnlocked(id);
            }
        }
        // They only get the active title if they don't already have one, a migration should not wipe out a choice.
        if (active != null && data.activeTitle().isEmpty() && data.has(active)) {
            data = data.withActive(active);
        }
        // Stored first and then synced, so the sync sends the new data.
        player.setData(ModAttachments.PLAYER_TITLES.get(), data);
        TitleSync.titleChanged(player);
        TitleScrolls.LOGGER.info("[TitleScrolls] Migrated titles given to {}.", player.getScoreboardName());
    }

    private static JsonObject read() {
        try {
            return Files.exists(file()) ? JsonParser.parseString(Files.readString(file(), StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
        } catch (Exception e) {
            TitleScrolls.LOGGER.warn("[TitleScrolls] Could not read {}: {}", file(), e.toString());
            return null;
        }
    }

    private static void save(JsonObject all) {
        try {
            // Nothing left pending, so the file is removed.
            if (all.isEmpty()) {
                // With the file gone, onLogin returns at its exists check.
                Files.deleteIfExists(file());
                return;
            }
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(all) + "\n", StandardCharsets.UTF_8);
        } catch (Exception e) {
            TitleScrolls.LOGGER.warn("[TitleScrolls] Could not save {}: {}", file(), e.toString());
        }
    }
}
