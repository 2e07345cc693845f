// Stand-in for NeoForge's PayloadRegistrar and the wire, written for this mod's host; not the real class.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    private static final Map<String, Channel<?>> CHANNELS = new HashMap<>();

    /**
     * Ignores the version and returns the same registrar; NeoForge returns a registrar set to that
     * version.
     */
    public PayloadRegistrar versioned(String version) {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CHANNELS.put("client " + type.id(), new Channel<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CHANNELS.put("server " + type.id(), new Channel<>(codec, handler));
        return this;
    }

    public static void deliver(boolean toClient, CustomPacketPayload payload, Player receiver) {
        String key = (toClient ? "client " : "server ") + payload.type().id();
        Channel<?> channel = CHANNELS.get(key);
        if (channel == null) throw new IllegalStateException("Payload not registered: to " + key);
        channel.send(payload, receiver);
    }

    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        void send(CustomPacketPayload payload, Player receiver) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            T decoded = codec.decode(buf);
            if (buf.readableBytes() > 0) throw new IllegalStateException(payload.type().id() + ": " + buf.readableBytes() + " byte(s) left unread");
            // The handler runs at once and only when there is a receiver; with a null receiver the
            // payload is encoded and decoded, then dropped.
            if (receiver != null) handler.handle(decoded, () -> receiver);
        }
    }
}
