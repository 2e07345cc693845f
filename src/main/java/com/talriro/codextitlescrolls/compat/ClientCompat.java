/*
 * Declares the client-side calls that the game's releases spell differently, so callers reach one
 * implementation chosen at runtime by V.client(): payload sending, the title menu, and drawing a
 * title above a name tag.
 */
package com.talriro.codextitlescrolls.compat;

import com.talriro.codextitlescrolls.network.OpenTitleScreenPayload;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

public interface ClientCompat {
    void sendToServer(CustomPacketPayload payload);

    Screen titleScreen(OpenTitleScreenPayload payload);

    void drawAbove(RenderNameTagEvent.DoRender event, Component title, float scale);

    default Entity nameTagOwner(EntityRenderState state) {
        return null;
    }

    /**
     * Does nothing by default, so the name tag keeps its own text.
     */
    default void replaceName(RenderNameTagEvent.DoRender event, Component text) {
    }
}
