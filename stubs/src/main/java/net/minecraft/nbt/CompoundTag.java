// Stand-in for the game's CompoundTag.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, which the game's hash-map-backed compound does not promise.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }
    public Tag get(String key) { return tags.get(key); }
    public Optional<String> getString(String key) { return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty(); }
    public Optional<CompoundTag> getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Set<String> keySet() { return tags.keySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public byte getId() { return 10; }
    /**
     * Prints the map form here, not the game's SNBT text.
     */
    public String toString() { return tags.toString(); }
}
