/*
 * Network message that carries the menu's contents from the server to the client: the ordered list
 * of owned titles and the worn id. Both sides encode and decode it with the stream codecs here.
 */
package com.talriro.codextitlescrolls.network;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server -> client: open the title menu with the player's titles, in menu order, and the worn id ("" when none). */
public record OpenTitleScreenPayload(List<Entry> titles, String active) implements CustomPacketPayload {

    /** One owned title, with its rarity color worked out on the server. */
    public record Entry(String id, String display, String rarity, int color, String flavorText) {
        /**
         * Fields are written and read in this order. flavorText travels as "" when the title has
         * none, since the string codec carries no absent value; color is RGB without alpha, and
         * the screen adds the alpha.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Entry::id,
                ByteBufCodecs.STRING_UTF8, Entry::display,
                ByteBufCodecs.STRING_UTF8, Entry::rarity,
                ByteBufCodecs.INT, Entry::color,
                ByteBufCodecs.STRING_UTF8, Entry::flavorText,
                Entry::new);
    }

    /**
     * Sent as titlescrolls:open_title_screen; both sides must register this same id.
     */
    public static final Type<OpenTitleScreenPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("titlescrolls", "open_title_screen"));

    /**
     * The list codec writes the entry count before the entries.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenTitleScreenPayload> STREAM_CODEC =
            StreamCodec.composite(
                    Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), OpenTitleScreenPayload::titles,
                    ByteBufCodecs.STRING_UTF8, OpenTitleScreenPayload::active,
                    OpenTitleScreenPayload::new);

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
