// Stand-in for the game's permission set for this mod's host; not the real class.
package net.minecraft.server.permissions;

public interface PermissionSet {
    boolean hasPermission(Permission permission);
}
