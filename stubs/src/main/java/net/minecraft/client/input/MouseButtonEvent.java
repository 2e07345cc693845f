// Stand-in for the game's mouse button event (net.minecraft), written for this mod's host; not the real class.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() {
        return buttonInfo.button();
    }
}
