// Stand-in for the game's server for this mod's host; not the real class.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.players.UserNameToIdResolver;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private static final String ATTACHMENTS = "neoforge:attachments";

    private final Path world;
    private final Services services;
    private final ResourceManager resources;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ServerLevel overworld = new ServerLevel(this);

    public MinecraftServer(Path gameDir) {
        world = gameDir.resolve("world");
        services = new Services(new UserNameToIdResolver(gameDir.resolve("usercache.json")));
        resources = new ResourceManager(world.resolve("datapacks"));
    }

    public PlayerList getPlayerList() { return playerList; }
    public Services services() { return services; }
    public Commands getCommands() { return commands; }
    public ResourceManager getResourceManager() { return resources; }
    public Path getWorldPath(LevelResource resource) { return world.resolve(resource.id()).normalize(); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, "Server", LevelBasedPermissionSet.forLevel(PermissionLevel.OWNERS));
    }

    public ServerPlayer addPlayer(String name, int opLevel) {
        NameAndId profile = new NameAndId(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        services.nameToIdCache().add(profile);
        ServerPlayer player = new ServerPlayer(this, overworld, profile, opLevel);
        read(player).getCompound(ATTACHMENTS).ifPresent(player::deserializeAttachments);
        playerList.placeNewPlayer(player);
        return player;
    }

    public void removePlayer(ServerPlayer player) {
        save(player);
        playerList.remove(player);
    }

    public void saveAll() { playerList.getPlayers().forEach(this::save); }

    private Path fileOf(ServerPlayer player) { return getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(player.getUUID() + ".dat"); }

    private CompoundTag read(ServerPlayer player) {
        try {
            if (Files.exists(fileOf(player))) return NbtIo.readCompressed(fileOf(player), NbtAccounter.unlimitedHeap());
        } catch (IOException e) {
            System.out.println("Failed to load player data for " + player.getScoreboardName() + ": " + e);
        }
        return new CompoundTag();
    }

    // The rest of a player file is kept as it was; only the attachments are rewritten.
    private void save(ServerPlayer player) {
        CompoundTag root = read(player);
        root.put(ATTACHMENTS, player.serializeAttachments());
        try {
            Files.createDirectories(fileOf(player).getParent());
            NbtIo.writeCompressed(root, fileOf(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
