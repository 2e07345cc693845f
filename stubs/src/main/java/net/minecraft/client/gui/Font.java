// Stand-in for the game's GUI font (net.minecraft), written for this mod's host; not the real class.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {

    public int width(String text) {
        // Counts 6 pixels per character, unlike the game's per-glyph widths.
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
