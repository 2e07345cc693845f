/*
 * Registers the player_titles attachment type under the titlescrolls namespace; code reads and
 * replaces a player's PlayerTitleData through PLAYER_TITLES.
 */
package com.talriro.codextitlescrolls.registry;

import com.talriro.codextitlescrolls.compat.V;
import com.talriro.codextitlescrolls.data.PlayerTitleData;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {

    /**
     * Must be attached to the mod bus, as the mod's constructor does, before PLAYER_TITLES can be
     * resolved.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "titlescrolls");

    /** A player's titles, saved with the player. Built by the version's compat class. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerTitleData>> PLAYER_TITLES =
            ATTACHMENT_TYPES.register("player_titles", () -> V.C.playerTitles());

    private ModAttachments() {}
}
