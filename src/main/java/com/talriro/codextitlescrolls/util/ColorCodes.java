/*
 * Turns text with & or § formatting codes into a chat Component. It splits the text at each code
 * and gives each run of text the style built up so far. namedColor maps a color name to its & code
 * form.
 */
package com.talriro.codextitlescrolls.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/** {@code &} and {@code §} color codes in config text. */
public final class ColorCodes {

    /**
     * Matches & or § followed by either # and six hex digits or one code letter, in any case.
     * Anything else, such as "&z" or a trailing "&", stays as plain text.
     */
    private static final Pattern CODE = Pattern.compile("(?i)[&§](#[0-9a-f]{6}|[0-9a-fk-or])");

    private ColorCodes() {}

    /** Codes 0-9 a-f pick a color, k-o add a format, r resets, and {@code &#RRGGBB} is any color. */
    public static Component translate(String text) {
        MutableComponent out = Component.empty();
        Style style = Style.EMPTY;
        Matcher m = CODE.matcher(text);
        int last = 0;
        while (m.find()) {
            if (m.start() > last) out.append(Component.literal(text.substring(last, m.start())).withStyle(style));
            String code = m.group(1);
            if (code.startsWith("#")) {
                style = Style.EMPTY.withColor(Integer.parseInt(code.substring(1), 16));
            } else {
                // The pattern only lets valid codes through, so a format is always found. "&6&lX"
                // gives gold bold X, while "&l&6X" gives gold X without bold.
                ChatFormatting f = ChatFormatting.getByCode(Character.toLowerCase(code.charAt(0)));
                // A color or a reset starts over; a format adds to what is there.
                style = f == ChatFormatting.RESET ? Style.EMPTY : f.isColor() ? Style.EMPTY.applyFormat(f) : style.applyFormat(f);
            }
            last = m.end();
        }
        // Text after the last code keeps the final style; empty input gives an empty component.
        if (last < text.length()) out.append(Component.literal(text.substring(last)).withStyle(style));
        return out;
    }

    /** The {@code &} code of a color name such as "gold" or "dark_red", or null when it isn't one. */
    public static String namedColor(String name) {
        ChatFormatting f = ChatFormatting.getByName(name.toLowerCase(Locale.ROOT));
        return f != null && f.isColor() ? "&" + f.getChar() : null;
    }
}
