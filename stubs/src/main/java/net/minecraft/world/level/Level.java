// Stand-in for the game's world for this mod's host; not the real class.
package net.minecraft.world.level;

public class Level {
    public boolean isClientSide() {
        return false;
    }
}
