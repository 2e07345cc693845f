/*
 * Encodes one value of each network payload with its StreamCodec on a fresh buffer, decodes it and
 * compares. Checking that no bytes remain shows encode and decode agree on field order and
 * lengths.
 */
package com.talriro.codextitlescrolls.network;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    private static <T> void roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, value);
        assertEquals(value, codec.decode(buf));
        assertEquals(0, buf.readableBytes(), "decode reads exactly what encode wrote");
    }

    @Test
    void everyPayloadSurvivesItsStreamCodec() {
        // Non-ASCII text, a colour of -1, an empty description and a namespaced id push the string
        // and int fields past simple values.
        roundTrip(OpenTitleScreenPayload.STREAM_CODEC, new OpenTitleScreenPayload(List.of(
                new OpenTitleScreenPayload.Entry("mymod:dragon", "&6Dragon ✦ Slayer", "epic", 0xAA00AA, "Brought down the dragon."),
                new OpenTitleScreenPayload.Entry("solo", "Solo", "mythic", -1, "")), "mymod:dragon"));
        roundTrip(SetActiveTitlePayload.STREAM_CODEC, new SetActiveTitlePayload("mymod:dragon"));
        roundTrip(PlayerTitlePayload.STREAM_CODEC, new PlayerTitlePayload(
                new UUID(0x8000000000000001L, -2L), "&b«Mage»"));
        // 0.25 is exact in binary, so the float can be compared with plain equality.
        roundTrip(NametagStylePayload.STREAM_CODEC, new NametagStylePayload(true, "beside", "&7✦ {title} &7✦", 0.25f));
    }
}
