/*
 * Server calls for the v26 branch. Here the name cache returns NameAndId records, and operator
 * checks turn the int level that callers pass into a command-level Permission tested against a
 * PermissionSet.
 */
package com.talriro.codextitlescrolls.compat.v26;

import com.talriro.codextitlescrolls.compat.Compat;
import com.talriro.codextitlescrolls.data.PlayerTitleData;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class Compat26 implements Compat {
    @Override
    public Set<String> keys(CompoundTag tag) {
        return tag.keySet();
    }

    @Override
    public AttachmentType<PlayerTitleData> playerTitles() {
        // Each call builds a new AttachmentType. It starts from PlayerTitleData.empty(), saves
        // with MAP_CODEC, and is copied to the respawned player on death.
        return AttachmentType.builder(PlayerTitleData::empty)
                .serialize(PlayerTitleData.MAP_CODEC).copyOnDeath().build();
    }

    @Override
    public Optional<UUID> cachedId(MinecraftServer server, String name) {
        // An unknown name gives an empty Optional. Only the UUID of a cached entry is returned.
        return server.services().nameToIdCache().get(name).map(NameAndId::id);
    }

    @Override
    public boolean hasOp(CommandSourceStack source, int level) {
        return opLevel(source.permissions(), level);
    }

    @Override
    public boolean hasOp(Player player, int level) {
        return opLevel(player.permissions(), level);
    }

    private static boolean opLevel(PermissionSet permissions, int level) {
        // hasOp(source, 2), for example, asks whether the permission set holds command level
        // PermissionLevel.byId(2).
        return permissions.hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(level)));
    }
}
