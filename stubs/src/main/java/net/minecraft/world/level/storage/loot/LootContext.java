// Stand-in for the game's loot context for this mod's host; not the real class.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final Identifier table;
    private final RandomSource random;

    public LootContext(Identifier table, RandomSource random) {
        this.table = table;
        this.random = random;
    }

    public Identifier getQueriedLootTableId() { return table; }
    public RandomSource getRandom() { return random; }
}
