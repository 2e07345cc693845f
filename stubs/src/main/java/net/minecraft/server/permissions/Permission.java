// Stand-in for the game's permission kinds for this mod's host; not the real class.
package net.minecraft.server.permissions;

public interface Permission {
    record HasCommandLevel(PermissionLevel level) implements Permission {
    }
}
