// Stand-in for the game's interaction result for this mod's host; not the real class.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS
}
