// Stand-in for the game's DoubleTag.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public byte getId() { return 6; }
    public Number box() { return value; }
}
