/*
 * Chooses at runtime which numbered Compat and ClientCompat implementation to load, by probing for
 * classes that only some game releases contain, and creates it reflectively. The server side is
 * loaded when V is initialized and is held in C. The client side waits for the first client()
 * call.
 */
package com.talriro.codextitlescrolls.compat;

public final class V {
    public static final Compat C = load(server());

    private static ClientCompat client;

    private V() {
    }

    /** Loads the client implementation on first use. */
    public static ClientCompat client() {
        if (client == null) client = load(clientName());
        return client;
    }

    private static boolean has(String cls) {
        try {
            // initialize=false checks only that the class exists without running its static setup.
            // A LinkageError also counts as absent.
            Class.forName(cls, false, V.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** Newest first. Judge the difference by class, not by version string. */
    private static String server() {
        // The first matching probe decides, so order matters. When PermissionSet is present,
        // v26.Compat26 is chosen even if NameAndId also exists.
        if (has("net.minecraft.server.permissions.PermissionSet")) return "v26.Compat26";
        if (has("net.minecraft.server.players.NameAndId")) return "v9.Compat9";
        if (has("net.minecraft.world.level.storage.ValueOutput")) return "v6.Compat6";
        if (has("net.minecraft.world.entity.animal.sheep.Sheep")) return "v5.Compat5";
        return "v3.Compat3";
    }

    private static String clientName() {
        if (has("net.minecraft.server.permissions.PermissionSet")) return "v26.Client26";
        if (has("net.minecraft.client.input.MouseButtonEvent")) return "v9.Client9";
        if (has("net.neoforged.neoforge.client.network.ClientPacketDistributor")) return "v7.Client7";
        if (has("net.minecraft.world.level.storage.ValueOutput")) return "v6.Client6";
        if (has("net.minecraft.world.entity.animal.sheep.Sheep")) return "v5.Client5";
        return "v3.Client3";
    }

    /**
     * If the class or its no-argument constructor can't be found or built, load throws
     * IllegalStateException. For C, that makes V's class initialization fail.
     */
    private static <T> T load(String impl) {
        try {
            return (T) Class.forName("com.talriro.codextitlescrolls.compat." + impl, true, V.class.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("[TitleScrolls] No support for this Minecraft version (" + impl + ")", e);
        }
    }
}
