// Stand-in for NeoForge's RegisterEvent, written for this mod's host; not the real class.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    /**
     * Hands the consumer the registry itself; NeoForge's event hands it a RegisterHelper.
     */
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Consumer<Registry<T>> registrar) {
        if (registry.key().equals(registryKey)) registrar.accept((Registry<T>) registry);
    }
}
