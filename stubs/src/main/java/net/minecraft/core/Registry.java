// Stand-in for the game's Registry, written for this mod's host; not the real class.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public void register(Identifier id, T value) {
        // Registering an id twice replaces the earlier value here, whereas the game's registry
        // rejects a duplicate key.
        entries.put(id, value);
    }

    public T getValue(Identifier id) {
        return entries.get(id);
    }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
}
