// Stand-in for the game's EndTag.
package net.minecraft.nbt;

public enum EndTag implements Tag {
    INSTANCE;
    public byte getId() { return 0; }
}
