/*
 * Draws the owned titles as a centered grid of slots and sends the player's choice back to the
 * server. The server's payload fixes the title list, while the worn id is kept locally so a click
 * shows at once. render records which slot is under the mouse each frame and click() acts on that
 * record, so a click only works after at least one frame has been drawn.
 */
package com.talriro.codextitlescrolls.client;

import com.talriro.codextitlescrolls.compat.V;
import com.talriro.codextitlescrolls.network.OpenTitleScreenPayload;
import com.talriro.codextitlescrolls.network.SetActiveTitlePayload;
import com.talriro.codextitlescrolls.util.ColorCodes;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The /title menu: a slot per owned title with a border in its rarity color. A click wears a title, a click on
 * the worn one takes it off. Each version's compat client subclasses it to route mouse clicks to {@link #click()}.
 */
public class TitleScreen extends Screen {

    private static final int SLOT_W = 120;
    private static final int SLOT_H = 20;
    private static final int GAP = 6;
    private static final int TOP = 30;

    private final List<OpenTitleScreenPayload.Entry> titles;
    /**
     * Worn title id, "" when none, matching the payload; changed only by click().
     */
    private String active;
    /** The slot under the mouse in the last frame, or -1. */
    private int hovered = -1;

    protected TitleScreen(OpenTitleScreenPayload payload) {
        super(Component.literal("Titles"));
        this.titles = payload.titles();
        this.active = payload.active();
    }

    /**
     * How many slots fit across, keeping a 10-pixel margin on each side and never fewer than 1. At
     * width 426: (426 + 6 - 20) / 126 = 3.
     */
    private int columns() {
        return Math.max(1, (width + GAP - 20) / (SLOT_W + GAP));
    }

    /**
     * Centers only as many columns as are filled. With two titles at width 426, cols is 2, so the
     * row starts at (426 - 240 - 6) / 2 = 90 and slot 1 sits at 90 + 126 = 216. The column within
     * a row still uses the full columns() count.
     */
    private int slotX(int i) {
        int cols = Math.min(columns(), titles.size());
        return (width - cols * SLOT_W - (cols - 1) * GAP) / 2 + (i % columns()) * (SLOT_W + GAP);
    }

    private int slotY(int i) {
        return TOP + (i / columns()) * (SLOT_H + GAP);
    }

    @Override
    public void render(@Nonnull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 10, 0xFFFFFFFF);
        if (titles.isEmpty()) {
            g.drawCenteredString(font, Component.literal("No titles yet. Right-click a Title Scroll to unlock one."),
                    width / 2, height / 2, 0xFFAAAAAA);
        }
        // Reset each frame so that a mouse off every slot leaves -1 and click() does nothing.
        hovered = -1;
        for (int i = 0; i < titles.size(); i++) {
            OpenTitleScreenPayload.Entry t = titles.get(i);
            int x = slotX(i), y = slotY(i);
            boolean worn = t.id().equals(active);
            if (mouseX >= x && mouseX < x + SLOT_W && mouseY >= y && mouseY < y + SLOT_H) hovered = i;
            // The border is the rarity color; the worn slot has a lighter inside.
            g.fill(x, y, x + SLOT_W, y + SLOT_H, 0xFF000000 | t.color());
            g.fill(x + 1, y + 1, x + SLOT_W - 1, y + SLOT_H - 1, worn ? 0xFF404040 : 0xFF101010);
            g.drawCenteredString(font, ColorCodes.translate(t.display()), x + SLOT_W / 2, y + 6, 0xFFFFFFFF);
            if (worn) g.drawString(font, Component.literal("✔"), x + 3, y + 6, 0xFF55FF55);
        }
        if (hovered >= 0) {
            OpenTitleScreenPayload.Entry t = titles.get(hovered);
            g.drawCenteredString(font, Component.literal(t.rarity()), width / 2, height - 34, 0xFF000000 | t.color());
            if (!t.flavorText().isEmpty()) {
                g.drawCenteredString(font, ColorCodes.translate(t.flavorText()), width / 2, height - 22, 0xFFAAAAAA);
            }
        }
    }

    /** Wears the hovered title, or takes it off when it is the worn one. False when no slot is under the mouse. */
    protected boolean click() {
        if (hovered < 0) return false;
        String id = titles.get(hovered).id();
        // Empty means none worn, the same convention the payload uses.
        active = id.equals(active) ? "" : id;
        V.client().sendToServer(new SetActiveTitlePayload(active));
        return true;
    }
}
