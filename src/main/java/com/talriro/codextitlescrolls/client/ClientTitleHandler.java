/*
 * Opens the title menu on the client when the server's payload arrives, building the screen
 * through the version's compat client and replacing any open screen.
 */
package com.talriro.codextitlescrolls.client;

import com.talriro.codextitlescrolls.compat.V;
import com.talriro.codextitlescrolls.network.OpenTitleScreenPayload;

import net.minecraft.client.Minecraft;

/** Client side of {@link OpenTitleScreenPayload}. */
public final class ClientTitleHandler {

    private ClientTitleHandler() {}

    public static void openScreen(OpenTitleScreenPayload payload) {
        Minecraft.getInstance().setScreen(V.client().titleScreen(payload));
    }
}
