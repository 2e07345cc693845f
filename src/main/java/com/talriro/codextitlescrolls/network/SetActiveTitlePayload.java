/*
 * Network message from the title menu to the server naming the title to wear, sent as a single
 * UTF-8 string under titlescrolls:set_active_title.
 */
package com.talriro.codextitlescrolls.network;

import javax.annotation.Nonnull;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client -> server: wear this title; an empty id takes the worn one off. */
public record SetActiveTitlePayload(String titleId) implements CustomPacketPayload {

    public static final Type<SetActiveTitlePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("titlescrolls", "set_active_title"));

    /**
     * A plain string, so taking a title off is sent as "" rather than as an absent value.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetActiveTitlePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SetActiveTitlePayload::titleId, SetActiveTitlePayload::new);

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
