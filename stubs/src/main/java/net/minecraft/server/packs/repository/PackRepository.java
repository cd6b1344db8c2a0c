// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

/** Folder packs: every folder with a pack.mcmeta under the world's datapacks folder is {@code file/<folder>}. */
public class PackRepository {
    private final Path datapacksDir;
    private final Map<String, Pack> available = new TreeMap<>();
    private final Set<String> selected = new LinkedHashSet<>();

    public PackRepository(Path datapacksDir) {
        this.datapacksDir = datapacksDir;
    }

    /** Rescans the folder; selected packs that are gone are dropped. */
    public void reload() {
        available.clear();
        if (Files.isDirectory(datapacksDir)) {
            try (Stream<Path> dirs = Files.list(datapacksDir)) {
                // Only folders count; Minecraft also loads zip packs and always offers the
                // built-in vanilla pack.
                for (Path dir : dirs.filter(d -> Files.isRegularFile(d.resolve("pack.mcmeta"))).toList()) {
                    String id = "file/" + dir.getFileName();
                    available.put(id, new Pack(id, dir));
                }
            } catch (IOException e) {
                // an unreadable folder offers no packs
            }
        }
        selected.retainAll(available.keySet());
    }

    public void m_10506_() {
        reload();
    }

    public Collection<String> getAvailableIds() {
        return List.copyOf(available.keySet());
    }

    public Pack getPack(String id) {
        return available.get(id);
    }

    public Pack m_10507_(String id) {
        return getPack(id);
    }

    public Collection<String> getSelectedIds() {
        return List.copyOf(selected);
    }

    public Collection<String> m_10523_() {
        return getSelectedIds();
    }

    /** Selects the given ids that are available, in the given order. */
    public void setSelected(Collection<String> ids) {
        selected.clear();
        for (String id : ids) {
            if (available.containsKey(id)) {
                selected.add(id);
            }
        }
    }

    /** The selected packs in order (stand-in helper). */
    public List<Pack> getSelectedPacks() {
        return selected.stream().map(available::get).toList();
    }
}
