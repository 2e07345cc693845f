// Stand-in for the game's mouse button info (net.minecraft), written for this mod's host; not the real class.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
