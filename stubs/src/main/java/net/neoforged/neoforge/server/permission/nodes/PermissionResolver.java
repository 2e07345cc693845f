// Stand-in for NeoForge's PermissionResolver, written for this mod's host; not the real class.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;

public interface PermissionResolver<T> {
    T resolve(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
}
