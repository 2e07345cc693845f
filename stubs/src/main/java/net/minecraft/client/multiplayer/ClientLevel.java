// Stand-in for the game's client world (net.minecraft), written for this mod's host; not the real class.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    @Override
    public boolean isClientSide() {
        return true;
    }

    public List<AbstractClientPlayer> players() {
        return players;
    }

    public Entity getEntity(int id) {
        // Only players in this list are searched; the game looks up any entity by id.
        return players.stream().filter(p -> p.getId() == id).findFirst().orElse(null);
    }
}
