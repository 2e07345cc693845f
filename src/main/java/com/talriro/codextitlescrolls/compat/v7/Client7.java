/*
 * Supplies the client-side ClientCompat hooks for this game version: sending payloads through
 * NeoForge's client distributor, building the title screen, and drawing an extra line of text
 * above an entity's name tag. drawAbove runs inside a name-tag render event and draws straight
 * into the event's buffer source. It pushes its own pose so that its transform never leaks into
 * the rest of the event's rendering.
 */
package com.talriro.codextitlescrolls.compat.v7;

import com.mojang.blaze3d.vertex.PoseStack;
import com.talriro.codextitlescrolls.client.TitleScreen;
import com.talriro.codextitlescrolls.compat.ClientCompat;
import com.talriro.codextitlescrolls.network.OpenTitleScreenPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.PlayerRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.joml.Matrix4f;

public final class Client7 implements ClientCompat {

    /**
     * Vertical step, in world units, that one line of text takes above the tag. It is added once
     * per unit of scale, and once more when a score line is shown.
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

        // With scale 2 and no score line, the text sits 0.5 + 0.25875 * 2 = 1.0175 above the
        // anchor. A score line pushes it to 1.27625.
        double lift = 0.5 + LINE * scale;
        // Make room for the scoreboard line shown below a player's name
        if (state instanceof PlayerRenderState player && player.scoreText != null) lift += LINE;

        Minecraft client = Minecraft.getInstance();
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        pose.translate(attach.x, attach.y + lift, attach.z);
        pose.mulPose(client.getEntityRenderDispatcher().cameraOrientation());
        // The negative y scale turns the font's downward-growing y axis upward, so the glyphs are
        // not drawn upside down. At scale 1, each font unit is 0.025 world units.
        float flip = 0.025f * scale;
        pose.scale(flip, -flip, flip);

        Matrix4f matrix = pose.last().pose();
        boolean behindWalls = !state.isDiscrete;
        // The opacity becomes an alpha byte over black. For example, 0.25 gives 63, so the
        // background is 0x3F000000.
        int background = (int) (client.options.getBackgroundOpacity(0.25f) * 255f) << 24;
        Font font = event.getEntityRenderer().getFont();
        // Starting at minus half the text width centres the text on the anchor.
        float x = -font.width(text) / 2f;

        font.drawInBatch(text, x, 0f, 0x80FFFFFF, false, matrix, event.getMultiBufferSource(),
                behindWalls ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL, background, event.getPackedLight());
        if (behindWalls) {
            // Opaque pass on top of the translucent see-through text
            font.drawInBatch(text, x, 0f, 0xFFFFFFFF, false, matrix, event.getMultiBufferSource(),
                    Font.DisplayMode.NORMAL, 0,
                    LightTexture.lightCoordsWithEmission(event.getPackedLight(), 2));
        }
        pose.popPose();
    }

    private static final class Menu extends TitleScreen {

        Menu(OpenTitleScreenPayload payload) {
            super(payload);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // click() gets the first chance at the click. When it returns true, the click is
            // consumed and the base handler never runs.
            return click() || super.mouseClicked(mouseX, mouseY, button);
        }
    }
}
