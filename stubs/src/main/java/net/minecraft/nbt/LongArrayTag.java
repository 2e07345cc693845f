// Stand-in for the game's LongArrayTag.
package net.minecraft.nbt;

/**
 * Equality compares the array by reference, unlike the game's tag, which compares contents.
 */
public record LongArrayTag(long[] value) implements Tag {
    public byte getId() { return 12; }
}
