// Stand-in for the game's mutable text component for this mod's host; not the real class.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String literal, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }
    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style own = style.applyTo(parent);
        Optional<T> r = literal != null ? consumer.accept(own, literal) : visitTranslated(consumer, own);
        for (int i = 0; r.isEmpty() && i < siblings.size(); i++) r = siblings.get(i).visit(consumer, own);
        return r;
    }

    // Fills %s and %n$s; a component argument keeps its own styles.
    private <T> Optional<T> visitTranslated(StyledContentConsumer<T> consumer, Style own) {
        String format = Language.getInstance().getOrDefault(key);
        Matcher m = ARG.matcher(format);
        int pos = 0, next = 0;
        StringBuilder plain = new StringBuilder();
        while (m.find()) {
            plain.append(format, pos, m.start());
            pos = m.end();
            if (m.group(2).equals("%")) {
                plain.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // An index past the arguments gives empty text here, whereas the game treats it as a
            // format error and shows the translated string unfilled.
            Object arg = index < args.length ? args[index] : "";
            if (!(arg instanceof Component c)) {
                plain.append(arg);
                continue;
            }
            Optional<T> r = consumer.accept(own, plain.toString());
            if (r.isEmpty()) r = c.visit(consumer, own);
            if (r.isPresent()) return r;
            plain.setLength(0);
        }
        return consumer.accept(own, plain.append(format.substring(pos)).toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(literal, c.literal) && Objects.equals(key, c.key)
            && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() { return Objects.hash(literal, key, style, siblings); }

    @Override
    public String toString() { return getString(); }
}
