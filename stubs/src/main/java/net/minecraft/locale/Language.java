// Stand-in for the game's translation table for this mod's host; not the real class.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.*;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;

// Reads every assets/<ns>/lang/en_us.json on the class path, from folders and jars.
public final class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    /**
     * Only the en_us files of every namespace are loaded, with no choice of language, unlike the
     * game's instance, which follows the selected language.
     */
    private Language() throws Exception {
        for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
            if (url.getProtocol().equals("jar")) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (var e : Collections.list(jar.entries())) {
                    if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(jar.getInputStream(e));
                }
                continue;
            }
            try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                for (Path ns : namespaces.sorted().toList()) {
                    Path lang = ns.resolve("lang/en_us.json");
                    if (Files.isRegularFile(lang)) read(Files.newInputStream(lang));
                }
            }
        }
    }

    private void read(InputStream in) throws Exception {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                table.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    public static synchronized Language getInstance() {
        try {
            if (instance == null) instance = new Language();
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the lang files", e);
        }
    }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
