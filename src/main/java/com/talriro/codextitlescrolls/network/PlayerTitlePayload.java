/*
 * Pairs a player's UUID with the display text of that player's active title. It is encoded as the
 * UUID followed by a UTF-8 string.
 */
package com.talriro.codextitlescrolls.network;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server -> client: a player's currently-equipped title display (empty string when none). */
public record PlayerTitlePayload(UUID player, String display) implements CustomPacketPayload {

    public static final Type<PlayerTitlePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("titlescrolls", "player_title"));

    /**
     * An empty display string stands for no title. TitleSync.titleOf substitutes "" rather than
     * sending nothing, so the client can clear a title it showed before.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerTitlePayload> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, PlayerTitlePayload::player,
                    ByteBufCodecs.STRING_UTF8, PlayerTitlePayload::display,
                    PlayerTitlePayload::new);

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
