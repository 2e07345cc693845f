/*
 * Supplies ClientCompat for a version whose name tags are submitted through a node collector
 * rather than drawn directly. drawAbove and replaceName both pass text to submitNameTag with the
 * event's pose and camera state and the render state's light and distance. replaceName cancels the
 * event so that its text takes the place of the default tag. nameTagOwner maps an avatar render
 * state back to the live entity in the client level, and Menu adapts the title screen to this
 * version's mouse-event signature.
 */
package com.talriro.codextitlescrolls.compat.v9;

import com.mojang.blaze3d.vertex.PoseStack;
import com.talriro.codextitlescrolls.client.TitleScreen;
import com.talriro.codextitlescrolls.compat.ClientCompat;
import com.talriro.codextitlescrolls.network.OpenTitleScreenPayload;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class Client9 implements ClientCompat {

    /**
     * Height of one line above the tag. Here it is used only to raise the scaling pivot.
     */
    private static final float LINE = 0.25875f;

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }

    @Override
    public Screen titleScreen(OpenTitleScreenPayload payload) {
        return new Menu(payload);
    }

    @Override
    public void drawAbove(RenderNameTagEvent.DoRender event, Component text, float scale) {
        EntityRenderState state = event.getEntityRenderState();
        Vec3 attach = state.nameTagAttachment;
        if (attach == null) return;

        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Scale around a pivot above the name tag anchor, then submit at the anchor
        pose.translate(attach.x, attach.y + 0.5 + LINE * scale, attach.z);
        // The pivot at attach.y + 0.5 ends up at attach.y + 0.5 + LINE * scale, and every other
        // point stretches away from it by scale. With scale 2, the pivot rises by 0.5175.
        pose.scale(scale, scale, scale);
        pose.translate(-attach.x, -(attach.y + 0.5), -attach.z);
        // Offset 0 keeps the text on the tag line. A non-discrete state is drawn so that it shows
        // through walls.
        event.getSubmitNodeCollector().submitNameTag(pose, attach, 0, text, !state.isDiscrete,
                state.lightCoords, state.distanceToCameraSq, event.getCameraRenderState());
        pose.popPose();
    }

    @Override
    public Entity nameTagOwner(EntityRenderState state) {
        ClientLevel level = Minecraft.getInstance().level;
        // Returns null when no level is loaded or the state is not an avatar. Otherwise it returns
        // the entity looked up by the avatar's id, which is null if the level has no such entity.
        return level == null || !(state instanceof AvatarRenderState avatar) ? null : level.getEntity(avatar.id);
    }

    @Override
    public void replaceName(RenderNameTagEvent.DoRender event, Component text) {
        EntityRenderState state = event.getEntityRenderState();
        // Cancelling stops the default tag from being drawn, so only this text is submitted in its
        // place.
        event.setCanceled(true);
        // Avatars showing extra ears get a -10 offset; every other state uses 0.
        int offset = state instanceof AvatarRenderState avatar && avatar.showExtraEars ? -10 : 0;
        event.getSubmitNodeCollector().submitNameTag(event.getPoseStack(), state.nameTagAttachment, offset,
                text, !state.isDiscrete, state.lightCoords, state.distanceToCameraSq, event.getCameraRenderState());
    }

    private static final class Menu extends TitleScreen {

        Menu(OpenTitleScreenPayload payload) {
            super(payload);
        }

        @Override
        public boolean mouseClicked(@Nonnull MouseButtonEvent event, boolean doubleClick) {
            // As in the older signature, click() is tried first, and the base handler runs only
            // when it returns false.
            return click() || super.mouseClicked(event, doubleClick);
        }
    }
}
