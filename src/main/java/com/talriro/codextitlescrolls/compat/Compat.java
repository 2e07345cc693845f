/*
 * Declares the server-side calls that differ between game releases: reading compound tag keys,
 * building the player title attachment, finding a cached UUID by name and checking operator level.
 * V.C holds the one implementation picked at startup.
 */
package com.talriro.codextitlescrolls.compat;

import com.talriro.codextitlescrolls.data.PlayerTitleData;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

public interface Compat {
    Set<String> keys(CompoundTag tag);

    AttachmentType<PlayerTitleData> playerTitles();

    /** Looks up a player's UUID by name in the server's name cache. */
    Optional<UUID> cachedId(MinecraftServer server, String name);

    boolean hasOp(CommandSourceStack source, int level);

    boolean hasOp(Player player, int level);
}
