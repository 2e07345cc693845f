// Stand-in for NeoForge's DeferredHolder, written for this mod's host; not the real class.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Identifier id;
    T value;

    DeferredHolder(Identifier id) {
        this.id = id;
    }

    public T get() {
        if (value == null) throw new IllegalStateException("Not registered yet: " + id);
        return value;
    }

    public Identifier getId() {
        return id;
    }
}
