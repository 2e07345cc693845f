/*
 * Registers the grants_title item data component, a plain string that names the title a scroll
 * unlocks.
 */
package com.talriro.codextitlescrolls.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {

    /**
     * Registered under titlescrolls; the give command sets this component on new scrolls, and the
     * scroll item reads it when used.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "titlescrolls");

    /** The title id a Title Scroll unlocks; saved with the item and sent to clients. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> GRANTS_TITLE =
            COMPONENTS.registerComponentType("grants_title",
                    b -> b.persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8));

    private ModDataComponents() {}
}
