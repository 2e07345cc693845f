// Stand-in for the game's camera render state (net.minecraft), written for this mod's host; not the real class.
package net.minecraft.client.renderer.state;

public class CameraRenderState {
}
