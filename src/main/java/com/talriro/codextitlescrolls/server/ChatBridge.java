/*
 * Rewrites server chat messages for players who wear a title. The worn title is looked up in the
 * shared store, and the {active_title} placeholder is replaced by its display text. The title's
 * chat_color code is placed in front of every other piece of the message.
 */
package com.talriro.codextitlescrolls.server;

import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.config.Feature;
import com.talriro.codextitlescrolls.config.Features;
import com.talriro.codextitlescrolls.data.TitleDefinition;
import com.talriro.codextitlescrolls.registry.ModAttachments;
import com.talriro.codextitlescrolls.util.ColorCodes;

import java.util.Optional;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

/** Chat bridge: {@code {active_title}} becomes the sender's worn title, and its chat_color colors the message. */
@EventBusSubscriber(modid = "titlescrolls")
public final class ChatBridge {

    private static final String PLACEHOLDER = "{active_title}";

    private ChatBridge() {}

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        if (!Features.on(Feature.CHAT_BRIDGE)) return;
        Optional<TitleDefinition> worn = event.getPlayer().getData(ModAttachments.PLAYER_TITLES).activeTitle()
                .flatMap(TitleScrolls.TITLE_REGISTRY::get);
        String color = worn.flatMap(TitleDefinition::chatColor).orElse("");
        String raw = event.getRawText();
        // Without a chat color or a placeholder, the message is left as the game built it.
        if (color.isEmpty() && !raw.contains(PLACEHOLDER)) return;
        // The title keeps its own colors; the text around it takes the chat color. No worn title leaves nothing.
        String title = worn.map(TitleDefinition::display).orElse("");
        String[] parts = raw.split("\\{active_title}", -1);
        MutableComponent message = Component.empty();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) message.append(ColorCodes.translate(title));
            message.append(ColorCodes.translate(color + parts[i]));
        }
        event.setMessage(message);
    }
}
