// Stand-in for the game's client-side player (net.minecraft), written for this mod's host; not the real class.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.players.NameAndId;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, NameAndId profile) {
        super(level, profile);
    }
}
