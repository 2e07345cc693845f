// Stand-in for the game's FloatTag.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public byte getId() { return 5; }
    public Number box() { return value; }
}
