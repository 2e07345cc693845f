// Stand-in for the game's data pack resource manager for this mod's host; not the real class.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

// Folder packs under world/datapacks, in name order; a later pack's file wins.
public record ResourceManager(Path packs) {
    public Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new LinkedHashMap<>();
        if (!Files.isDirectory(packs)) return found;
        try (Stream<Path> walk = Files.walk(packs)) {
            for (Path file : walk.filter(Files::isRegularFile).sorted().toList()) {
                Path rel = packs.relativize(file);
                if (rel.getNameCount() < 5 || !rel.getName(1).toString().equals("data")) continue;
                String path = rel.subpath(3, rel.getNameCount()).toString().replace('\\', '/');
                Identifier id = Identifier.fromNamespaceAndPath(rel.getName(2).toString(), path);
                if (path.startsWith(folder + "/") && filter.test(id)) found.put(id, new Resource(file));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
