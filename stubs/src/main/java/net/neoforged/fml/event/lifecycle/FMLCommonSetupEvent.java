// Stand-in for FML's FMLCommonSetupEvent, written for this mod's host; not the real class.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
