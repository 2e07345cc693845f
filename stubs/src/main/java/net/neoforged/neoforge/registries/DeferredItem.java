// Stand-in for NeoForge's DeferredItem, written for this mod's host; not the real class.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
    DeferredItem(Identifier id) {
        super(id);
    }
}
