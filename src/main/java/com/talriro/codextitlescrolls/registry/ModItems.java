/*
 * Registers the single title_scroll item, built through TitleScrollItem's constructor.
 */
package com.talriro.codextitlescrolls.registry;

import com.talriro.codextitlescrolls.item.TitleScrollItem;

import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("titlescrolls");

    /**
     * Resolved with get() once the item registry has been filled, as the give command does.
     */
    public static final DeferredItem<TitleScrollItem> TITLE_SCROLL = ITEMS.registerItem("title_scroll", TitleScrollItem::new);

    private ModItems() {}
}
