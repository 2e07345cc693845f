// Stand-in for the game's ByteArrayTag.
package net.minecraft.nbt;

/**
 * Equality compares the array by reference, unlike the game's tag, which compares contents.
 */
public record ByteArrayTag(byte[] value) implements Tag {
    public byte getId() { return 7; }
}
