// Console rendering of text components for this mod's stand-in host; not part of the game.
package host;

import java.util.Optional;
import java.util.StringJoiner;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public final class Print {
    // A styled non-empty segment gets a prefix like {#RRGGBB bold italic}.
    public static String text(Component component) {
        StringBuilder out = new StringBuilder();
        component.visit((s, text) -> {
            if (text.isEmpty()) return Optional.empty();
            StringJoiner p = new StringJoiner(" ", "{", "}").setEmptyValue("");
            if (s.getColor() != null) p.add(String.format("#%06X", s.getColor().getValue()));
            if (s.isBold()) p.add("bold");
            if (s.isItalic()) p.add("italic");
            if (s.isUnderlined()) p.add("underlined");
            if (s.isStrikethrough()) p.add("strikethrough");
            if (s.isObfuscated()) p.add("obfuscated");
            out.append(p).append(text);
            return Optional.empty();
        }, Style.EMPTY);
        return out.toString();
    }
}
