// Stand-in for NeoForge's NeoForge, written for this mod's host; not the real class.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /**
     * Not final here, unlike NeoForge's, so it can be reassigned.
     */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
