// Stand-in for the game's IntArrayTag.
package net.minecraft.nbt;

/**
 * Equality compares the array by reference, unlike the game's tag, which compares contents.
 */
public record IntArrayTag(int[] value) implements Tag {
    public byte getId() { return 11; }
}
