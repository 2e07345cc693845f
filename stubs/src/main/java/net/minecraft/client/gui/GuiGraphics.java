// Stand-in for the game's GUI drawing context (net.minecraft), written for this mod's host; not the real class.
package net.minecraft.client.gui;

import host.Print;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width, height;
    private final Consumer<String> out;

    public GuiGraphics(int width, int height, Consumer<String> out) {
        this.width = width;
        this.height = height;
        this.out = out;
    }

    /**
     * Calls here draw nothing and only pass one line of text to out, unlike the game's renderer.
     */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        out.accept("fill " + x1 + "," + y1 + " -> " + x2 + "," + y2 + " " + hex(argb));
    }

    public void drawString(Font font, Component text, int x, int y, int argb) {
        out.accept("text " + x + "," + y + " " + hex(argb) + " \"" + Print.text(text) + "\"");
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int argb) {
        drawString(font, text, centerX - font.width(text) / 2, y, argb);
    }

    private static String hex(int argb) {
        return String.format("#%08X", argb);
    }
}
