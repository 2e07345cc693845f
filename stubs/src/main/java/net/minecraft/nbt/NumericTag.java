// Stand-in for the game's NumericTag.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
