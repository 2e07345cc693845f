// Stand-in for NeoForge's PermissionAPI, written for this mod's host; not the real class.
package net.neoforged.neoforge.server.permission;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        // Always uses the node's default resolver; NeoForge asks the active permission handler.
        return node.getDefaultResolver().resolve(player, player.getUUID(), context);
    }
}
