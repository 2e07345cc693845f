// Stand-in for the game's text colour for this mod's host; not the real class.
package net.minecraft.network.chat;

public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF); }
    public int getValue() { return value; }
}
