// Stand-in for the game's hand enum for this mod's host; not the real class.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
