// Stand-in for the game's render submission collector (net.minecraft), written for this mod's host; not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public interface SubmitNodeCollector {
    void submitNameTag(PoseStack pose, Vec3 anchor, int yOffset, Component text, boolean seeThrough, int light,
            CameraRenderState camera);
}
