// Stand-in for the game's server-side player for this mod's host; not the real class.
package net.minecraft.server.level;

import host.Print;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PermissionSet permissions;

    public ServerPlayer(MinecraftServer server, ServerLevel level, NameAndId profile, int opLevel) {
        super(level, profile);
        this.server = server;
        this.permissions = LevelBasedPermissionSet.forLevel(PermissionLevel.byId(opLevel));
    }

    @Override
    public PermissionSet permissions() { return permissions; }

    @Override
    public void sendSystemMessage(Component message) { System.out.println("[to " + getScoreboardName() + "] " + Print.text(message)); }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this, getScoreboardName(), permissions); }
}
