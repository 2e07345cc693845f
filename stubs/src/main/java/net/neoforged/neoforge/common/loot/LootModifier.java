// Stand-in for NeoForge's LootModifier, written for this mod's host; not the real class.
package net.neoforged.neoforge.common.loot;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /**
     * Decodes the conditions field only as one object with a numeric chance, which becomes a
     * random-chance test; NeoForge's LootModifier decodes loot conditions of any registered type.
     */
    private static final Codec<Holder<LootItemCondition>> CONDITION = Codec.DOUBLE.fieldOf("chance").codec()
            .<Holder<LootItemCondition>>xmap(c -> Holder.direct(new RandomChance(c)), h -> ((RandomChance) h.value()).chance());
    protected final Optional<Holder<LootItemCondition>> conditions;
    protected final int priority;

    protected LootModifier(Optional<Holder<LootItemCondition>> conditions, int priority) {
        this.conditions = conditions;
        this.priority = priority;
    }

    public static <T extends LootModifier> Products.P2<RecordCodecBuilder.Mu<T>, Optional<Holder<LootItemCondition>>, Integer> codecStart(RecordCodecBuilder.Instance<T> inst) {
        return inst.group(
                CONDITION.optionalFieldOf("conditions").forGetter(m -> m.conditions),
                Codec.INT.optionalFieldOf("priority", 1000).forGetter(m -> m.priority));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (conditions.isPresent() && !conditions.get().value().test(context)) return generatedLoot;
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    private record RandomChance(double chance) implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            return context.getRandom().nextDouble() < chance;
        }
    }
}
