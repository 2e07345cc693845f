// Stand-in for NeoForge's PermissionGatherEvent, written for this mod's host; not the real class.
package net.neoforged.neoforge.server.permission.events;

import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final Map<String, PermissionNode<?>> nodes = new LinkedHashMap<>();

        public void addNodes(PermissionNode<?>... add) {
            for (PermissionNode<?> n : add) nodes.put(n.getNodeName(), n);
        }
    }
}
