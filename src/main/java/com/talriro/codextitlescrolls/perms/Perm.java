/*
 * Defines the mod's boolean permission nodes. Each node's default resolver grants access when its
 * OP level is 0 or when the player holds that level. node() builds each constant and records it in
 * NODES, and onGatherNodes hands every recorded node to NeoForge's permission system. The has
 * overloads look nodes up in NODES by the names these constants hold.
 */
package com.talriro.codextitlescrolls.perms;

import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.compat.V;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/**
 * TitleScrolls' permission nodes. Each node defaults to an OP level (0 = everyone);
 * the node names are exposed as constants for the helper checks.
 */
@EventBusSubscriber(modid = "titlescrolls")
public final class Perm {

    private Perm() {}

    private record Entry(PermissionNode<Boolean> node, int opLevel) {}

    /**
     * NODES is keyed by each node's full name. It must stay declared above the constants, because
     * static initializers run top to bottom and node() writes into this map.
     */
    private static final Map<String, Entry> NODES = new LinkedHashMap<>();

    public static final String MENU = node("menu", 0);
    public static final String GIVE = node("give", 2);
    public static final String RELOAD = node("reload", 3);
    public static final String IMPORT = node("import", 3);

    /** @param opLevel default required OP level; 0 = everyone. */
    private static String node(String path, int opLevel) {
        // The resolver may be called without a player. Level-0 nodes still grant access then, and
        // any other node denies it.
        PermissionNode<Boolean> n = new PermissionNode<>("titlescrolls", path,
                PermissionTypes.BOOLEAN,
                (player, uuid, ctx) -> opLevel == 0 || (player != null && V.C.hasOp(player, opLevel)));
        n.setInformation(Component.literal("titlescrolls." + path),
                Component.literal("Default: " + (opLevel == 0 ? "everyone" : "OP level " + opLevel + "+")));
        // The constant returned here and the map key are both the full node name, so has() only
        // finds nodes when given these constants, not the bare path.
        NODES.put(n.getNodeName(), new Entry(n, opLevel));
        return n.getNodeName();
    }

    @SubscribeEvent
    public static void onGatherNodes(PermissionGatherEvent.Nodes event) {
        event.addNodes(NODES.values().stream().map(Entry::node).toArray(PermissionNode[]::new));
        TitleScrolls.LOGGER.info("[TitleScrolls] {} permission nodes registered.", NODES.size());
    }

    /** Non-player sources are checked by OP level (at least 2). */
    public static boolean has(CommandSourceStack source, String node) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            Entry e = NODES.get(node);
            // Console and command blocks need at least OP 2. Example: MENU (level 0) becomes
            // max(0,2)=2, RELOAD stays 3, and an unknown name falls back to 3.
            return V.C.hasOp(source, Math.max(e == null ? 3 : e.opLevel(), 2));
        }
        return has(player, node);
    }

    public static boolean has(ServerPlayer player, String node) {
        Entry e = NODES.get(node);
        // For players, a name that was never registered through node() is always denied.
        if (e == null) return false;
        try {
            return PermissionAPI.getPermission(player, e.node());
        } catch (RuntimeException ex) {
            // Permission lookup failed: fall back to the node's default OP level.
            return e.opLevel() == 0 || V.C.hasOp(player, e.opLevel());
        }
    }
}
