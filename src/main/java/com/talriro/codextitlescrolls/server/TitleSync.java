/*
 * Pushes the nametag style and per-player title text from server to clients. style() and titleOf()
 * build payloads from the NAMETAG_TITLES feature flag, the Settings values and each player's title
 * attachment. Event handlers send the style on login and a target's title when a viewer starts
 * tracking it. titleChanged and resendAll are called from elsewhere, such as the networking
 * handler, to push updates. While the feature is off, title sends are skipped, but resendAll still
 * sends the OFF style.
 */
package com.talriro.codextitlescrolls.server;

import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.config.Feature;
import com.talriro.codextitlescrolls.config.Features;
import com.talriro.codextitlescrolls.config.Settings;
import com.talriro.codextitlescrolls.data.TitleDefinition;
import com.talriro.codextitlescrolls.network.NametagStylePayload;
import com.talriro.codextitlescrolls.network.PlayerTitlePayload;
import com.talriro.codextitlescrolls.registry.ModAttachments;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side synchronization:
 * <ul>
 *   <li>joins: send the global style</li>
 *   <li>tracking start: send the watcher the tracked target's title</li>
 *   <li>title changes: send to players tracking the player</li>
 *   <li>resend: style to everyone, plus each player's title to its trackers</li>
 * </ul>
 */
@EventBusSubscriber(modid = "titlescrolls")
public final class TitleSync {

    private TitleSync() {}

    public static NametagStylePayload style() {
        // With the feature off, clients get enabled=false from OFF instead of the configured
        // settings.
        if (!Features.on(Feature.NAMETAG_TITLES)) return NametagStylePayload.OFF;
        return new NametagStylePayload(
                true,
                Settings.POSITION.get(),
                Settings.FORMAT.get(),
                Settings.SCALE.get().floatValue());
    }

    private static PlayerTitlePayload titleOf(ServerPlayer player) {
        String display = "";
        if (Features.on(Feature.NAMETAG_TITLES)) {
            // No active title, or an id missing from TITLE_REGISTRY, both end as "". Example:
            // active "hero" with display "The Hero" sends "The Hero", while a removed "hero" sends
            // "".
            display = player.getData(ModAttachments.PLAYER_TITLES).activeTitle()
                    .flatMap(TitleScrolls.TITLE_REGISTRY::get)
                    .map(TitleDefinition::display)
                    .orElse("");
        }
        return new PlayerTitlePayload(player.getUUID(), display);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer player)) return;
        // Login only sends the style. Other players' titles arrive later through StartTracking as
        // they come into view.
        PacketDistributor.sendToPlayer(player, style());
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking e) {
        // Both the viewer and the tracked entity must be server players, so tracking mobs or items
        // sends nothing.
        if (!(e.getTarget() instanceof ServerPlayer target) || !(e.getEntity() instanceof ServerPlayer viewer)) return;
        if (!Features.on(Feature.NAMETAG_TITLES)) return;
        PacketDistributor.sendToPlayer(viewer, titleOf(target));
    }

    public static void titleChanged(ServerPlayer player) {
        if (!Features.on(Feature.NAMETAG_TITLES)) return;
        // This goes only to players currently tracking this one, not to the player's own client.
        PacketDistributor.sendToPlayersTrackingEntity(player, titleOf(player));
    }

    /** Re-send the style to every player and each player's title to its trackers. */
    public static void resendAll(MinecraftServer server) {
        // A null server makes this a no-op, so it can be called before a server exists.
        if (server == null) return;
        NametagStylePayload style = style();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player, style);
            // The style goes to everyone even when disabled, so clients switch off. Titles are
            // sent only while the style is enabled.
            if (style.enabled()) PacketDistributor.sendToPlayersTrackingEntity(player, titleOf(player));
        }
    }
}
