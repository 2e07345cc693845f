// Stand-in for NeoForge's PermissionNode, written for this mod's host; not the real class.
package net.neoforged.neoforge.server.permission.nodes;

import net.minecraft.network.chat.Component;

public final class PermissionNode<T> {
    private final String nodeName;
    private final PermissionResolver<T> resolver;

    public PermissionNode(String modId, String path, PermissionType<T> type, PermissionResolver<T> resolver) {
        this.nodeName = modId + "." + path;
        this.resolver = resolver;
    }

    /**
     * Discards the name and description; NeoForge's node stores them.
     */
    public PermissionNode<T> setInformation(Component readableName, Component description) {
        return this;
    }

    public String getNodeName() {
        return nodeName;
    }

    public PermissionResolver<T> getDefaultResolver() {
        return resolver;
    }
}
