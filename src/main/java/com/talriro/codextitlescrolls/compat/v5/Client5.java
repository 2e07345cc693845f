/*
 * Connects the mod's client side to one game API line. It sends payloads to the server, builds the
 * title screen from an open-screen payload, and draws a title as a floating label above an
 * entity's nametag. drawAbove does all its transforms inside one push/pop pair on the event's pose
 * stack. It draws the title once faintly and, when the label may show through blocks, a second
 * time opaque and bright.
 */
package com.talriro.codextitlescrolls.compat.v5;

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
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

/** Client-side networking and title drawing for this compat line. */
public final class Client5 implements ClientCompat {

  /** Height of one line of nametag text, in blocks */
  private static final float LINE = 0.25875F;

  @Override
  public void sendToServer(CustomPacketPayload payload) {
    // Passes the payload straight to NeoForge's PacketDistributor, with no checks of its own.
    PacketDistributor.sendToServer(payload);
  }

  @Override
  public Screen titleScreen(OpenTitleScreenPayload payload) {
    // Each call builds a new Menu, so no screen object is reused between openings.
    return new Menu(payload);
  }

  @Override
  public void drawAbove(RenderNameTagEvent.DoRender event, Component title, float scale) {
    EntityRenderState state = event.getEntityRenderState();
    Vec3 anchor = state.nameTagAttachment;
    // An entity without a nametag position gets nothing drawn, and returning before pushPose
    // leaves the pose stack balanced.
    if (anchor == null) return;

    // Lift one scaled line above the name, plus one more line when a player shows a score
    double lift = 0.5D + LINE * scale;
    // The score line adds an unscaled LINE. At scale 1 the lift is 0.5 + 0.25875 = 0.75875, or
    // 1.0175 for a player showing a score.
    if (state instanceof PlayerRenderState player && player.scoreText != null) {
      lift += LINE;
    }

    Minecraft mc = Minecraft.getInstance();
    PoseStack poses = event.getPoseStack();
    // popPose at the end undoes every transform below, so the event's stack is left as it was
    // found.
    poses.pushPose();
    poses.translate(anchor.x, anchor.y + lift, anchor.z);
    // The cast fixes at compile time which mulPose overload is called, and the camera rotation
    // turns the text to face the viewer.
    poses.mulPose((Quaternionfc) mc.getEntityRenderDispatcher().cameraOrientation());
    float s = 0.025F * scale;
    // The negative Y flips the text upright, because font coordinates grow downward. Each font
    // pixel is 0.025 blocks times scale.
    poses.scale(s, -s, s);

    Matrix4f matrix = poses.last().pose();
    boolean seeThrough = !state.isDiscrete;
    // The opacity goes into the alpha byte. An opacity of 0.25 gives (int) 63.75 = 63, so
    // 0x3F000000, a translucent black.
    int background = (int) (mc.options.getBackgroundOpacity(0.25F) * 255F) << 24;
    Font font = event.getEntityRenderer().getFont();
    // Shifting left by half the width centres the title on the anchor, so a 40-pixel title starts
    // at x = -20.
    float x = -font.width(title) / 2F;

    // The first pass draws half-transparent white over the background. It is see-through, and so
    // visible behind blocks, when the entity is not discrete.
    font.drawInBatch(
        title,
        x,
        0F,
        0x80FFFFFF,
        false,
        matrix,
        event.getMultiBufferSource(),
        seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL,
        background,
        event.getPackedLight());

    // This pass runs only in see-through mode. It draws opaque white with normal depth, no
    // background and light raised by emission 2, so where nothing blocks the title it looks solid.
    if (seeThrough) {
      int bright = LightTexture.lightCoordsWithEmission(event.getPackedLight(), 2);
      font.drawInBatch(
          title,
          x,
          0F,
          0xFFFFFFFF,
          false,
          matrix,
          event.getMultiBufferSource(),
          Font.DisplayMode.NORMAL,
          0,
          bright);
    }

    poses.popPose();
  }

  /** Title screen that offers clicks to its own handling before the default one. */
  private static final class Menu extends TitleScreen {
    Menu(OpenTitleScreenPayload payload) {
      super(payload);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
      // When click() returns true, the short-circuit skips the default click handling.
      return click() || super.mouseClicked(mouseX, mouseY, button);
    }
  }
}
