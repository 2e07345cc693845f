/*
 * The scroll item works on the server when right-clicked: it reads the title id stored on the
 * stack, looks it up in the shared title store, and adds it to the player's title attachment,
 * using up one scroll. lore builds the two tooltip lines that the give command writes onto new
 * scrolls.
 */
package com.talriro.codextitlescrolls.item;

import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.config.Feature;
import com.talriro.codextitlescrolls.config.Features;
import com.talriro.codextitlescrolls.config.Rarities;
import com.talriro.codextitlescrolls.data.PlayerTitleData;
import com.talriro.codextitlescrolls.data.TitleDefinition;
import com.talriro.codextitlescrolls.registry.ModAttachments;
import com.talriro.codextitlescrolls.registry.ModDataComponents;
import com.talriro.codextitlescrolls.util.ColorCodes;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.Level;

/** A scroll that unlocks the title in its {@code grants_title} component when right-clicked. */
public class TitleScrollItem extends Item {

    public TitleScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public @Nonnull InteractionResult use(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        // The client returns PASS and leaves the unlock to the server; with title_scrolls off, the
        // scroll does nothing on either side.
        if (level.isClientSide() || !Features.on(Feature.TITLE_SCROLLS)) return InteractionResult.PASS;
        ItemStack stack = player.getItemInHand(hand);
        String id = stack.get(ModDataComponents.GRANTS_TITLE.get());
        // A stack without the component gives a null id, which is reported the same way as an id
        // with no title file.
        Optional<TitleDefinition> def = id == null ? Optional.empty() : TitleScrolls.TITLE_REGISTRY.get(id);
        if (def.isEmpty()) {
            player.sendSystemMessage(Component.literal("This scroll's title doesn't exist (" + id + ")."));
            return InteractionResult.FAIL;
        }
        Component title = ColorCodes.translate(def.get().display());
        PlayerTitleData data = player.getData(ModAttachments.PLAYER_TITLES);
        // An owned title keeps the scroll, so it can still be given to someone else.
        if (data.has(id)) {
            player.sendSystemMessage(Component.literal("You already have the title ").append(title).append("."));
            return InteractionResult.FAIL;
        }
        // The record is never changed in place, so the new copy must be set back for the unlock to
        // stick.
        player.setData(ModAttachments.PLAYER_TITLES, data.withUnlocked(id));
        // One scroll is used only after the unlock is stored; both failure paths above leave the
        // stack whole.
        stack.shrink(1);
        player.sendSystemMessage(Component.literal("Title unlocked: ").append(title).append(". Wear it with /title."));
        return InteractionResult.SUCCESS;
    }

    /** The scroll's tooltip: its title, then its rarity in the rarity's color. No lines with scroll_tooltip off. */
    public static ItemLore lore(String id) {
        Optional<TitleDefinition> def = TitleScrolls.TITLE_REGISTRY.get(id);
        // Also returns no lines for an id with no title file, so such a scroll has an empty
        // tooltip.
        if (!Features.on(Feature.SCROLL_TOOLTIP) || def.isEmpty()) return ItemLore.EMPTY;
        String rarity = def.get().rarity();
        return new ItemLore(List.of(ColorCodes.translate(def.get().display()),
                Component.literal(rarity).withColor(Rarities.color(Rarities.current(), rarity))));
    }
}
