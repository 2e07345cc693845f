/*
 * Registers ScrollLootModifier's codec in the global loot modifier serializer registry under the
 * "titlescrolls" namespace as "title_scrolls". This lets loot modifier data refer to it by that
 * id, once REGISTER is attached to the mod event bus.
 */
package com.talriro.codextitlescrolls.registry;

import com.mojang.serialization.MapCodec;
import com.talriro.codextitlescrolls.loot.ScrollLootModifier;

import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLoot {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> REGISTER =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "titlescrolls");

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>,
            MapCodec<ScrollLootModifier>> TITLE_SCROLLS =
            REGISTER.register("title_scrolls", () -> ScrollLootModifier.CODEC);

    private ModLoot() {}
}
