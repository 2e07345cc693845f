// Stand-in for NeoForge's PermissionTypes, written for this mod's host; not the real class.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionTypes {
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>();
}
