// Stand-in for the game's player name and id pair for this mod's host; not the real class.
package net.minecraft.server.players;

import com.google.gson.annotations.SerializedName;
import java.util.UUID;

public record NameAndId(@SerializedName("uuid") UUID id, String name) {
}
