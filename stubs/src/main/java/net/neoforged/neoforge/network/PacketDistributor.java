// Stand-in for NeoForge's PacketDistributor, written for this mod's host; not the real class.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player, payload);
        for (CustomPacketPayload p : payloads) send(player, p);
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Sends to every online player except the entity itself, whether tracking or not; NeoForge
        // sends only to players tracking the entity.
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()) {
            if (player != entity) sendToPlayer(player, payload, payloads);
        }
    }

    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        System.out.println("[net] -> " + player.getScoreboardName() + " " + payload.type().id());
        LocalPlayer own = Minecraft.getInstance().player;
        PayloadRegistrar.deliver(true, payload, own != null && own.getUUID().equals(player.getUUID()) ? own : null);
    }
}
