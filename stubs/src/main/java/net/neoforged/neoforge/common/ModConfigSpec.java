// Stand-in for NeoForge's ModConfigSpec, written for this mod's host; not the real class.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private final Config values = Config.inMemoryUniversal();
    private final List<ConfigValue<?>> all;
    private final Map<List<String>, String> sections;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> all, Map<List<String>, String> sections) {
        this.all = all;
        this.sections = sections;
        for (ConfigValue<?> v : all) {
            v.owner = this;
            values.set(v.path, v);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public UnmodifiableConfig getValues() {
        return values;
    }

    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        boolean fresh = !Files.exists(file);
        List<String> fixed = new ArrayList<>();
        try (CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
            if (!fresh) cfg.load();
            for (ConfigValue<?> v : all) {
                Object raw = cfg.get(v.path);
                if (raw == null || !v.spec.test(raw)) {
                    fixed.add(String.join(".", v.path) + (raw == null ? " missing" : " invalid: " + raw));
                    cfg.set(v.path, raw = v.dflt);
                }
                v.value = raw;
                if (v.comment != null) cfg.setComment(v.path, v.comment);
            }
            sections.forEach(cfg::setComment);
            if (!fresh && !fixed.isEmpty()) LoggerFactory.getLogger("config").warn("Config {} corrected to defaults: {}", file.getFileName(), fixed);
            if (!fixed.isEmpty()) cfg.save();
        }
        loaded = true;
    }

    public record ValueSpec(Predicate<Object> validator) {
        public boolean test(Object value) {
            return validator.test(value);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final String comment;
        final T dflt;
        final ValueSpec spec;
        Object value;
        ModConfigSpec owner;

        ConfigValue(Builder b, String key, T dflt, Predicate<Object> validator) {
            path = new ArrayList<>(b.at);
            path.add(key);
            comment = b.comment;
            b.comment = null;
            this.dflt = dflt;
            spec = new ValueSpec(validator);
            b.all.add(this);
        }

        public T get() {
            if (owner == null || !owner.loaded) throw new IllegalStateException("Config not loaded yet");
            return (T) value;
        }

        public T getDefault() {
            return dflt;
        }

        /**
         * Only replaces the cached value, with no loaded check, so a later load reads the file
         * value back; NeoForge's set also writes the value into the loaded config.
         */
        public void set(T v) {
            value = v;
        }

        public ValueSpec getSpec() {
            return spec;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, String key, boolean dflt) {
            super(b, key, dflt, o -> o instanceof Boolean);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, String key, double dflt, Predicate<Object> validator) {
            super(b, key, dflt, validator);
        }

        @Override
        public Double get() {
            return ((Number) (Object) super.get()).doubleValue();
        }
    }

    public static class Builder {
        private final List<String> at = new ArrayList<>();
        private final List<ConfigValue<?>> all = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String name) {
            at.add(name);
            if (comment != null) sections.put(List.copyOf(at), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            at.remove(at.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean dflt) {
            return new BooleanValue(this, key, dflt);
        }

        public <T> ConfigValue<T> define(String key, T dflt, Predicate<Object> validator) {
            return new ConfigValue<>(this, key, dflt, validator);
        }

        public DoubleValue defineInRange(String key, double dflt, double min, double max) {
            comment = (comment == null ? "" : comment + "\n") + " Range: " + min + " ~ " + max;
            return new DoubleValue(this, key, dflt, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        /**
         * The newElement supplier is ignored here; NeoForge keeps it for creating new list
         * entries.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> dflt, Supplier<T> newElement, Predicate<Object> elementValidator) {
            return new ConfigValue<>(this, key, dflt, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(all, sections);
        }
    }
}
