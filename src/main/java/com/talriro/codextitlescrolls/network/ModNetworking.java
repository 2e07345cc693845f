/*
 * Registers the "titlescrolls" payload channel with three server-to-client payloads and one
 * client-to-server payload. Each client-bound handler hands its payload to a client class. The
 * server-bound handler sets or clears the sender's active title. It does this by storing a new
 * PlayerTitleData built with withActive, then calling TitleSync.titleChanged so that players
 * tracking the sender get the new display.
 */
package com.talriro.codextitlescrolls.network;

import com.talriro.codextitlescrolls.client.ClientNametags;
import com.talriro.codextitlescrolls.client.ClientTitleHandler;
import com.talriro.codextitlescrolls.data.PlayerTitleData;
import com.talriro.codextitlescrolls.registry.ModAttachments;
import com.talriro.codextitlescrolls.server.TitleSync;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers all custom payloads and their handlers. */
public class ModNetworking {

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides register under this namespace and version string, so a client and server must
        // agree on it for these payloads to be negotiated.
        PayloadRegistrar r = event.registrar("titlescrolls").versioned("2");

        // Server -> client
        r.playToClient(OpenTitleScreenPayload.TYPE, OpenTitleScreenPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientTitleHandler.openScreen(payload)));

        // Every handler wraps its work in enqueueWork so it runs on the game thread rather than
        // the network thread that decoded the payload.
        r.playToClient(NametagStylePayload.TYPE, NametagStylePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientNametags.onStyle(payload)));

        r.playToClient(PlayerTitlePayload.TYPE, PlayerTitlePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientNametags.onTitle(payload)));

        // Client -> server
        r.playToServer(SetActiveTitlePayload.TYPE, SetActiveTitlePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Only a server-side player has a title attachment to change, so any other
                    // sender is ignored.
                    if (!(context.player() instanceof ServerPlayer sp)) return;
                    PlayerTitleData data = sp.getData(ModAttachments.PLAYER_TITLES);
                    // An empty id unequips the title. A non-empty id is applied only if the player
                    // owns it, so an unknown or unowned id changes nothing and sends no sync.
                    if (payload.titleId().isEmpty()) {
                        sp.setData(ModAttachments.PLAYER_TITLES, data.withActive(null));
                        TitleSync.titleChanged(sp);
                    } else if (data.has(payload.titleId())) {
                        sp.setData(ModAttachments.PLAYER_TITLES, data.withActive(payload.titleId()));
                        TitleSync.titleChanged(sp);
                    }
                }));
    }

    private ModNetworking() {}
}
