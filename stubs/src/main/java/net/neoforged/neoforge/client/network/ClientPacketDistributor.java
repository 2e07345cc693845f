// Stand-in for NeoForge's ClientPacketDistributor, written for this mod's host; not the real class.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class ClientPacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload);
        for (CustomPacketPayload p : payloads) send(p);
    }

    private static void send(CustomPacketPayload payload) {
        LocalPlayer own = Minecraft.getInstance().player;
        if (own == null) throw new IllegalStateException("Not connected to a server");
        System.out.println("[net] <- " + own.getScoreboardName() + " " + payload.type().id());
        // Calls the server-side handler directly, in process, for the matching server player;
        // NeoForge sends the payload over the client's connection.
        PayloadRegistrar.deliver(false, payload, ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(own.getUUID()));
    }
}
