/*
 * Keeps a per-player title cache fed by server payloads and injects those titles into other
 * players' nametags while rendering. onTitle stores each raw display string with its formatted
 * component, and onStyle swaps the shared style and reformats every cached string, or clears both
 * caches when the style is disabled. onNameTag either rewrites the nametag content with the title
 * beside the name or stashes the title in ABOVE for its render state. onDrawNameTag later removes
 * that stash and draws it above, and looks the title up through the state's owner when nothing was
 * stashed.
 */
package com.talriro.codextitlescrolls.client;

import com.talriro.codextitlescrolls.compat.OverlapGuard;
import com.talriro.codextitlescrolls.compat.V;
import com.talriro.codextitlescrolls.config.ClientSettings;
import com.talriro.codextitlescrolls.config.Feature;
import com.talriro.codextitlescrolls.network.NametagStylePayload;
import com.talriro.codextitlescrolls.network.PlayerTitlePayload;
import com.talriro.codextitlescrolls.util.ColorCodes;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

/**
 * Shows other players' titles on their nametags, either drawn above the name
 * or appended beside it, depending on the server-sent style.
 */
@EventBusSubscriber(modid = "titlescrolls", value = Dist.CLIENT)
public final class ClientNametags {

    /**
     * Unformatted display strings by player UUID, kept so titles can be reformatted when the style
     * changes; TITLES holds the components derived from them.
     */
    private static final Map<UUID, String> RAW = new ConcurrentHashMap<>();
    private static final Map<UUID, Component> TITLES = new ConcurrentHashMap<>();
    /**
     * Read on every format and render call, so a new style applies from the next nametag drawn;
     * starts as OFF and returns to it on logout.
     */
    private static volatile NametagStylePayload style = NametagStylePayload.OFF;

    /** Title wanting to render above a specific nametag state. Keyed weakly so
     *  states that are no longer referenced can be collected. */
    private static final Map<EntityRenderState, Component> ABOVE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ClientNametags() {
    }

    public static void onStyle(final NametagStylePayload payload) {
        style = payload;
        // Disabling drops both caches, so titles sent earlier are gone and must arrive again after
        // re-enabling.
        if (!payload.enabled()) {
            RAW.clear();
            TITLES.clear();
            return;
        }
        // style format change → rebuild from raw
        RAW.forEach((uuid, raw) -> TITLES.put(uuid, format(raw)));
    }

    public static void onTitle(final PlayerTitlePayload payload) {
        // An empty display string means the player has no title, so the entry is removed rather
        // than cached as empty.
        if (payload.display().isEmpty()) {
            RAW.remove(payload.player());
            TITLES.remove(payload.player());
        } else {
            RAW.put(payload.player(), payload.display());
            TITLES.put(payload.player(), format(payload.display()));
        }
    }

    /** Splice the title into the style's {@code format} at the {@code {title}} token. */
    private static Component format(final String display) {
        final String fmt = style.format();
        // Only the first {title} token is replaced; without one, the format is ignored and only
        // the display text is shown.
        final int at = fmt.indexOf("{title}");
        if (at < 0) {
            return ColorCodes.translate(display);
        }
        final MutableComponent out = Component.empty();
        out.append(ColorCodes.translate(fmt.substring(0, at)));
        out.append(ColorCodes.translate(display));
        // Adding 7 skips the token's seven characters; for "[{title}]", at is 1, giving prefix "["
        // and suffix "]".
        out.append(ColorCodes.translate(fmt.substring(at + 7)));
        return out;
    }

    @SubscribeEvent
    public static void onLogout(final ClientPlayerNetworkEvent.LoggingOut e) {
        RAW.clear();
        TITLES.clear();
        // ABOVE is cleared as well, so no title stashed during this session is drawn after the
        // next connection.
        ABOVE.clear();
        style = NametagStylePayload.OFF;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onNameTag(final RenderNameTagEvent.CanRender e) {
        // Null content means no nametag will be drawn, so the title lookup is skipped.
        Component title = e.getContent() == null ? null : titleFor(e.getEntity());
        if (title != null && "beside".equals(style.position())) {
            // Append the title to the name instead of drawing it above.
            e.setContent(Component.empty().append(e.getContent()).append(" ").append(title));
            title = null;
        }
        // The entry is removed when there is no title, so a render state that still holds an
        // earlier title doesn't draw it again.
        if (title == null) {
            ABOVE.remove(e.getEntityRenderState());
        } else {
            ABOVE.put(e.getEntityRenderState(), title);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDrawNameTag(final RenderNameTagEvent.DoRender e) {
        final EntityRenderState state = e.getEntityRenderState();
        // Reference comparison: draws whose content is not the state's own nameTag object are
        // skipped, and any stashed title is left in ABOVE.
        if (e.getContent() != state.nameTag) {
            return;
        }
        Component title = ABOVE.remove(state);
        // The owner lookup is a fallback, used only when CanRender stashed nothing for this state.
        Entity owner = title == null ? V.client().nameTagOwner(state) : null;
        if (owner != null) {
            title = titleFor(owner);
            if (title != null && "beside".equals(style.position())) {
                // Draw name and title as one component, separated by a space.
                V.client().replaceName(e, Component.empty().append(e.getContent()).append(" ").append(title));
                return;
            }
        }
        if (title != null) {
            V.client().drawAbove(e, title, style.scale());
        }
    }

    /**
     * Returns null for non-players, when titles are disabled by the style or client setting, when
     * OverlapGuard blocks the feature, and for the local player.
     */
    private static Component titleFor(final Entity entity) {
        if (!(entity instanceof AbstractClientPlayer player)) {
            return null; // only tag players
        }
        if (!style.enabled() || !ClientSettings.showTitles()) {
            return null;
        }
        if (OverlapGuard.blocks(Feature.NAMETAG_TITLES)) {
            return null;
        }
        if (player == Minecraft.getInstance().player) {
            return null; // never tag your own nametag
        }
        return TITLES.get(player.getUUID());
    }
}
