// Stand-in for the game's command source for this mod's host; not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import host.Print;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer getPlayer, String getTextName, PermissionSet permissions) {
    private static final SimpleCommandExceptionType NOT_PLAYER =
        new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getPlayer == null) throw NOT_PLAYER.create();
        return getPlayer;
    }

    public Entity getEntity() { return getPlayer; }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        // Prints to the console and ignores broadcastToAdmins, where the game may also tell other
        // operators.
        System.out.println("[" + getTextName + "] " + Print.text(message.get()));
    }

    public void sendFailure(Component message) { System.out.println("[" + getTextName + "] FAILED: " + Print.text(message)); }
}
