// Stand-in for the game's built-in data components for this mod's host; not the real class.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemLore;

public final class DataComponents {
    /**
     * Left out of the data component registry here, unlike the game's lore type, so a key lookup
     * for it gives null.
     */
    public static final DataComponentType<ItemLore> LORE = DataComponentType.<ItemLore>builder().build();

    private DataComponents() {
    }
}
