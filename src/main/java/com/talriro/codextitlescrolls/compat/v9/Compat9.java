/*
 * Maps the common Compat operations onto this version's server and data APIs: listing tag keys,
 * building the player-title attachment, looking up a UUID in the server's name cache, and checking
 * permission levels.
 */
package com.talriro.codextitlescrolls.compat.v9;

import com.talriro.codextitlescrolls.compat.Compat;
import com.talriro.codextitlescrolls.data.PlayerTitleData;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class Compat9 implements Compat {

    @Override
    public Set<String> keys(CompoundTag tag) {
        return tag.keySet();
    }

    @Override
    public AttachmentType<PlayerTitleData> playerTitles() {
        // Each player starts with an empty title record, which is saved through MAP_CODEC and
        // carried over to the respawned player on death.
        return AttachmentType.builder(PlayerTitleData::empty)
                .serialize(PlayerTitleData.MAP_CODEC)
                .copyOnDeath()
                .build();
    }

    @Override
    public Optional<UUID> cachedId(MinecraftServer server, String name) {
        // Returns an empty Optional when the name has no cache entry.
        return server.services().nameToIdCache().get(name).map(NameAndId::id);
    }

    @Override
    public boolean hasOp(CommandSourceStack source, int level) {
        // The required level is passed straight through to the source's own permission check.
        return source.hasPermission(level);
    }

    @Override
    public boolean hasOp(Player player, int level) {
        return player.hasPermissions(level);
    }
}
