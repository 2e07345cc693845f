/*
 * Carries the global nametag title settings from server to client as one packet: a flag, two
 * strings and a float. OFF is the value sent while the nametag feature is disabled.
 */
package com.talriro.codextitlescrolls.network;

import javax.annotation.Nonnull;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server -> client: the global nametag title settings (sent on join / resend). */
public record NametagStylePayload(boolean enabled, String position, String format, float scale)
        implements CustomPacketPayload {

    public static final Type<NametagStylePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("titlescrolls", "nametag_style"));

    /**
     * The codec writes and reads fields in this exact order and passes them to the record
     * constructor. Reordering a line changes the wire format, so both sides must run the same
     * code.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NametagStylePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, NametagStylePayload::enabled,
                    ByteBufCodecs.STRING_UTF8, NametagStylePayload::position,
                    ByteBufCodecs.STRING_UTF8, NametagStylePayload::format,
                    ByteBufCodecs.FLOAT, NametagStylePayload::scale,
                    NametagStylePayload::new);

    /**
     * OFF has enabled set to false but still holds usable position, format and scale values, so
     * the decoded record has no empty settings.
     */
    public static final NametagStylePayload OFF =
            new NametagStylePayload(false, "above", "{title}", 1.0f);

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
