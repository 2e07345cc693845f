// Stand-in for the game's IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }
    public byte getId() { return 3; }
    public Number box() { return value; }
}
