// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/** Loot tables read from {@code data/<ns>/loot_tables/**.json} of the enabled packs; minecraft:empty is always there. */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new TreeMap<>();

    /** Replaces the tables with those of the given pack roots; later packs override earlier ones (stand-in helper). */
    public void reload(List<Path> packRoots) {
        tables.clear();
        tables.put(BuiltInLootTables.f_78712_, LootTable.EMPTY);
        for (Path root : packRoots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.filter(Files::isDirectory).toList()) {
                    load(ns.getFileName().toString(), ns.resolve(LootDataType.TABLE.directory()));
                }
            } catch (IOException e) {
                // an unreadable pack adds nothing
            }
        }
    }

    private void load(String namespace, Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(f -> Files.isRegularFile(f) && f.toString().endsWith(".json")).toList()) {
                String rel = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                ResourceLocation id = ResourceLocation.tryParse(namespace + ":" + rel.substring(0, rel.length() - 5));
                if (id == null) {
                    continue;
                }
                try {
                    tables.put(id, LootTable.fromJson(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject()));
                } catch (RuntimeException | IOException e) {
                    // a broken table is left out, as the game does
                }
            }
        }
    }

    public LootTable getLootTable(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.EMPTY);
    }

    public LootTable m_278676_(ResourceLocation id) {
        return getLootTable(id);
    }

    /** getKeys: the ids of every loaded table. */
    public Collection<ResourceLocation> m_278706_(LootDataType<?> type) {
        // Other data types have no keys here; the game also lists predicates and item modifiers.
        return type == LootDataType.TABLE ? Collections.unmodifiableSet(tables.keySet()) : List.of();
    }
}
