/*
 * Implements the shared compat interface with direct calls into this game API line. It lists tag
 * keys, builds the persistent player-title attachment, looks up a UUID by name through the
 * server's profile cache, and checks permission levels for command sources and for players.
 */
package com.talriro.codextitlescrolls.compat.v3;

import com.mojang.authlib.GameProfile;
import com.talriro.codextitlescrolls.compat.Compat;
import com.talriro.codextitlescrolls.data.PlayerTitleData;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

/** Mojmap-named APIs for this compat line: CompoundTag#getAllKeys. */
public final class Compat3 implements Compat {

  @Override
  public Set<String> keys(CompoundTag tag) {
    return tag.getAllKeys();
  }

  @Override
  public AttachmentType<PlayerTitleData> playerTitles() {
    // Each call builds a new AttachmentType. A new attachment starts from PlayerTitleData.empty(),
    // is saved with CODEC, and is carried to the respawned player by copyOnDeath.
    return AttachmentType.builder(PlayerTitleData::empty)
        .serialize(PlayerTitleData.CODEC)
        .copyOnDeath()
        .build();
  }

  @Override
  public Optional<UUID> cachedId(MinecraftServer server, String name) {
    GameProfileCache cache = server.getProfileCache();
    // A server with no profile cache yields an empty result, and a name the cache does not know
    // also yields empty because cache.get returns an Optional.
    return cache == null
        ? Optional.empty()
        : cache.get(name).map(GameProfile::getId);
  }

  @Override
  public boolean hasOp(CommandSourceStack source, int level) {
    // Both hasOp overloads hand the required operator level to the game's own permission check.
    return source.hasPermission(level);
  }

  @Override
  public boolean hasOp(Player player, int level) {
    return player.hasPermissions(level);
  }
}
