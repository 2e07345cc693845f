// Stand-in for the game's ListTag.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    /**
     * Only add is overridden, so set and remove throw here, unlike the game's list.
     */
    public void add(int i, Tag tag) { list.add(i, tag); }
    public byte getId() { return 9; }
}
