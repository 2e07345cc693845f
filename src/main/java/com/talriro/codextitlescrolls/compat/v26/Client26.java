/*
 * Client calls for the v26 branch. Payloads go through NeoForge's ClientPacketDistributor, and the
 * title menu is a TitleScreen subclass using this release's mouse click signature. Titles above
 * name tags are submitted through the event's node collector with their own scaled pose.
 */
package com.talriro.codextitlescrolls.compat.v26;

import com.mojang.blaze3d.vertex.PoseStack;
import com.talriro.codextitlescrolls.client.TitleScreen;
import com.talriro.codextitlescrolls.compat.ClientCompat;
import com.talriro.codextitlescrolls.network.OpenTitleScreenPayload;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class Client26 implements ClientCompat {
    /** Gap between the name and the title line, in name-tag units. */
    private static final float LINE = 0.25875F;

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }

    @Override
    public Screen titleScreen(OpenTitleScreenPayload payload) {
        return new Menu(payload);
    }

    @Override
    public void drawAbove(RenderNameTagEvent.DoRender event, Component title, float scale) {
        // Draws the title at the name tag anchor, one line above the name.
        EntityRenderState state = event.getEntityRenderState();
        Vec3 anchor = state.nameTagAttachment;
        // Without an attachment point there is no position to draw at, so the title is skipped.
        if (anchor == null) return;

        PoseStack pose = event.getPoseStack();
        // Pushing and popping keeps the scale and lift confined to the title, so later drawing
        // with the same pose stack is unaffected.
        pose.pushPose();
        // Scale around a pivot above the anchor and lift by one scaled line.
        double pivot = anchor.y + 0.5;
        // These steps scale about the point (x, pivot, z) and then lift by LINE*scale. With scale
        // 0.5 and anchor.y 2.0, pivot is 2.5, and a point at y 2.0 ends at 2.5 + 0.129375 - 0.25 =
        // 2.379375.
        pose.translate(anchor.x, pivot + LINE * scale, anchor.z);
        pose.scale(scale, scale, scale);
        pose.translate(-anchor.x, -pivot, -anchor.z);
        // The unscaled anchor is passed because the pose matrix already holds the scale and lift.
        // The see-through flag is the inverse of isDiscrete.
        event.getSubmitNodeCollector().submitNameTag(pose,
                anchor, 0, title, !state.isDiscrete, state.lightCoords, event.getCameraRenderState());
        pose.popPose();
    }

    private static final class Menu extends TitleScreen {
        Menu(OpenTitleScreenPayload payload) {
            super(payload);
        }

        @Override
        public boolean mouseClicked(@Nonnull MouseButtonEvent event, boolean doubleClick) {
            // click() gets the first chance, and the base screen's handling runs only when it
            // returns false.
            return click() || super.mouseClicked(event, doubleClick);
        }
    }
}
