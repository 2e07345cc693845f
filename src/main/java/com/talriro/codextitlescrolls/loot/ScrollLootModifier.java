/*
 * A global loot modifier that may add one Title Scroll to a generated loot list. doApply checks
 * the feature flag and config, matches the loot table id against the include and exclude patterns,
 * rolls the drop chance, then has pick choose a title id weighted by rarity. The scroll gets that
 * id as its granted title plus matching lore. Every setting is read from Settings on each call, so
 * config changes take effect without rebuilding the modifier.
 */
package com.talriro.codextitlescrolls.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.config.Feature;
import com.talriro.codextitlescrolls.config.Features;
import com.talriro.codextitlescrolls.config.Settings;
import com.talriro.codextitlescrolls.data.TitleDefinition;
import com.talriro.codextitlescrolls.item.TitleScrollItem;
import com.talriro.codextitlescrolls.registry.ModDataComponents;
import com.talriro.codextitlescrolls.registry.ModItems;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Adds a Title Scroll to matching loot tables by chance, picked from the loaded titles and weighted by the
 * rarity each one carries.
 */
public class ScrollLootModifier extends LootModifier {

    /**
     * Only the shared conditions and priority are encoded; there are no fields of its own.
     */
    public static final MapCodec<ScrollLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
        .apply(inst, ScrollLootModifier::new));

    public ScrollLootModifier(Optional<Holder<LootItemCondition>> conditions, int priority) {
        super(conditions, priority);
    }

    @Override
    protected @Nonnull ObjectArrayList<ItemStack> doApply(@Nonnull ObjectArrayList<ItemStack> loot, @Nonnull LootContext context) {
        // Settings values are only read once the spec is loaded.
        if (!Features.on(Feature.SCROLL_LOOT) || !Settings.SPEC.isLoaded()) return loot;

        // A table is matched by its id, so a whole mod's chests are `mymod:chests/*`.
        Identifier table = context.getQueriedLootTableId();
        // The exclude list wins: a table matching both lists gets nothing.
        if (!matches(table.toString(), Settings.LOOT_TABLES.get())
                || matches(table.toString(), Settings.LOOT_EXCLUDE_TABLES.get())) {
            return loot;
        }

        RandomSource random = context.getRandom();
        // nextDouble is in [0, 1), so a chance of 0.25 adds a scroll about one time in four, 0
        // never does and 1 always passes.
        if (random.nextDouble() >= Settings.LOOT_CHANCE.get()) return loot;

        String id = pick(random);
        if (id == null) return loot;

        ItemStack scroll = new ItemStack(ModItems.TITLE_SCROLL.get());
        scroll.set(ModDataComponents.GRANTS_TITLE.get(), id);
        scroll.set(DataComponents.LORE, TitleScrollItem.lore(id));
        loot.add(scroll);
        return loot;
    }

    /**
     * Picks a title weighted by its rarity, skipping excluded titles. Rarities not listed have weight 0.
     * Returns null if nothing can be picked.
     */
    private static String pick(RandomSource random) {
        Map<String, Integer> weights = new HashMap<>();
        // Entries look like "rare=10"; names are trimmed and lower-cased so they line up with
        // weightOf.
        for (String entry : Settings.RARITY_WEIGHTS.get()) {
            int eq = entry.indexOf('=');
            weights.put(entry.substring(0, eq).trim().toLowerCase(Locale.ROOT),
                Integer.parseInt(entry.substring(eq + 1).trim()));
        }

        List<? extends String> excluded = Settings.LOOT_EXCLUDE_TITLES.get();
        // Summed as a long so many large weights cannot overflow.
        long total = 0;
        for (var t : TitleScrolls.TITLE_REGISTRY.getAll().entrySet()) {
            if (!excluded.contains(t.getKey())) total += weightOf(t.getValue(), weights);
        }
        if (total <= 0) return null;

        // With common=10 and rare=2, titles a (common) and b (rare) give total 12; a double of 0.9
        // gives roll 10, a leaves 0, b leaves -2, so b is picked. A title with weight 0 never
        // drives roll below 0, so it is never chosen.
        long roll = (long) (random.nextDouble() * total);
        for (var t : TitleScrolls.TITLE_REGISTRY.getAll().entrySet()) {
            if (excluded.contains(t.getKey())) continue;
            roll -= weightOf(t.getValue(), weights);
            if (roll < 0) return t.getKey();
        }
        // Only reached if the registry changed between the two loops.
        return null;
    }

    private static int weightOf(TitleDefinition def, Map<String, Integer> weights) {
        // Rarity names match regardless of case; negative weights count as 0.
        return Math.max(0, weights.getOrDefault(def.rarity().toLowerCase(Locale.ROOT), 0));
    }

    /** Matches a table id against the patterns: `*` stands for any text, everything else is literal. */
    private static boolean matches(String table, List<? extends String> patterns) {
        for (String p : patterns) {
            String regex = Pattern.quote(p.trim()).replace("*", "\\E.*\\Q");
            if (table.matches(regex)) return true;
        }
        return false;
    }

    @Override
    public @Nonnull MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
