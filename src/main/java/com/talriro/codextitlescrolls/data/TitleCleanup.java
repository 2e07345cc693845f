/*
 * Strips from each player's attached title data every unlocked or active title id that the
 * registry no longer holds. It runs on login and through runOnline, which TitleStore.load calls
 * after a reload. The active() gate stops it unless the config is loaded, the option is on and the
 * registry loaded healthy, so an empty or partly failed load never strips titles.
 */
package com.talriro.codextitlescrolls.data;

import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.config.Settings;
import com.talriro.codextitlescrolls.registry.ModAttachments;
import com.talriro.codextitlescrolls.server.TitleSync;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * A player keeps no title that has no file. Players are cleaned on login and after the titles load.
 * Only runs when its config option is on and the titles loaded cleanly.
 */
@EventBusSubscriber(modid = "titlescrolls")
public final class TitleCleanup {

    private static boolean active() {
        return Settings.SPEC.isLoaded()
            && Settings.REMOVE_MISSING.get()
            && TitleScrolls.TITLE_REGISTRY.healthy();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer player && active()) clean(player);
    }

    /** Cleans every player online; called after the titles load. */
    static void runOnline(MinecraftServer server) {
        if (server == null || !active()) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) clean(player);
    }

    private static void clean(ServerPlayer player) {
        PlayerTitleData data = player.getData(ModAttachments.PLAYER_TITLES.get());
        List<String> kept = data.unlockedTitles().stream()
            .filter(id -> TitleScrolls.TITLE_REGISTRY.get(id).isPresent()).toList();
        Optional<String> active = data.activeTitle().filter(id -> TitleScrolls.TITLE_REGISTRY.get(id).isPresent());
        // Returns early when nothing changed, so untouched players are neither rewritten nor
        // logged.
        if (kept.size() == data.unlockedTitles().size() && active.equals(data.activeTitle())) return;

        List<String> removed = data.unlockedTitles().stream().filter(id -> !kept.contains(id)).toList();
        // Replaces the whole attachment with a fresh record holding a mutable copy instead of
        // editing the old one.
        player.setData(ModAttachments.PLAYER_TITLES.get(), new PlayerTitleData(new ArrayList<>(kept), active));
        // Only a change to the active title is resent; dropping unlocked titles alone sends
        // nothing.
        if (!active.equals(data.activeTitle())) TitleSync.titleChanged(player);
        TitleScrolls.LOGGER.info("[TitleScrolls] Removed title(s) with no file from {}: {}",
            player.getScoreboardName(),
            removed.isEmpty() ? data.activeTitle().orElse("") : String.join(", ", removed));
    }

    private TitleCleanup() {}
}
