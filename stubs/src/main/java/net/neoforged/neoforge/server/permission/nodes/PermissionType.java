// Stand-in for NeoForge's PermissionType, written for this mod's host; not the real class.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionType<T> {
}
