// Stand-in for the game's ShortTag.
package net.minecraft.nbt;

public record ShortTag(short value) implements NumericTag {
    public byte getId() { return 2; }
    public Number box() { return value; }
}
