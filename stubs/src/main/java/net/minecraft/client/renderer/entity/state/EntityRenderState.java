// Stand-in for the game's per-frame entity render state (net.minecraft), written for this mod's host; not the real class.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class EntityRenderState {
    public Vec3 nameTagAttachment;
    public Component nameTag;
    public boolean isDiscrete;
    public int lightCoords;
    public double distanceToCameraSq;
}
