package eltevan.yblk.eltevan.item;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Persistence for loot books. Each book is written as one vanilla loot-table JSON file
 * under {@code <gameDir>/eltevan/loottables/}, from where tables can be copied into
 * another loot-table directory.
 */
public final class LootTableFiles {
    /**
     * HTML escaping is off so characters such as '=' and '<' inside NBT strings stay literal in
     * the JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private LootTableFiles() {
    }

    public static Path directory() {
        return FMLPaths.GAMEDIR.get().resolve("eltevan").resolve("loottables");
    }

    /**
     * Normalizes a name into a safe loot-table path: lowercase, '/' separated,
     * spaces to underscores, no '..'. Returns "" when nothing usable remains.
     */
    public static String sanitize(String raw) {
        if (raw == null) {
            return "";
        }
        String clean = raw.trim().toLowerCase(Locale.ROOT).replace('\\', '/').replace(' ', '_');
        while (clean.startsWith("/")) {
            clean = clean.substring(1);
        }
        while (clean.endsWith("/")) {
            clean = clean.substring(0, clean.length() - 1);
        }
        // The "eltevan:" prefix only checks that the result is a valid resource path; it is not
        // part of the returned name.
        if (clean.isEmpty() || clean.contains("..") || ResourceLocation.m_135820_("eltevan:" + clean) == null) {
            return "";
        }
        return clean;
    }

    /** Writes the book as a vanilla loot table to the loot table folder. Returns the file. */
    public static Path write(LootBookData book) throws IOException {
        String name = sanitize(book.name());
        if (name.isEmpty()) {
            name = "loot_table";
        }
        // A name with '/' becomes subfolders, which createDirectories builds.
        Path file = directory().resolve(name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, GSON.toJson(toJson(book)), StandardCharsets.UTF_8);
        return file;
    }

    /**
     * The names of every exported loot book (relative path under the loot table folder,
     * '/' separated, without ".json"), sorted.
     */
    public static List<String> listNames() {
        Path dir = directory();
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> walked = Files.walk(dir)) {
            // Files whose relative name does not survive sanitize unchanged, such as uppercase or
            // spaced names, are left out so every listed name can be copied back by copyOne.
            return walked.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().endsWith(".json"))
                    .map(path -> {
                        String rel = dir.relativize(path).toString().replace('\\', '/');
                        return rel.substring(0, rel.length() - ".json".length());
                    })
                    .filter(name -> sanitize(name).equals(name))
                    .sorted()
                    .toList();
        } catch (IOException exception) {
            return List.of();
        }
    }

    /** Copies every loot table from the loot table folder into {@code lootTablesDirectory}. */
    public static int copyInto(Path lootTablesDirectory) throws IOException {
        int copied = 0;
        for (String name : listNames()) {
            if (copyOne(lootTablesDirectory, name)) {
                copied++;
            }
        }
        return copied;
    }

    /**
     * Copies one loot table from the loot table folder into {@code lootTablesDirectory}
     * as {@code <name>.json}. Traversal is blocked: the name must be a sanitized
     * relative path and the resolved source must stay under the loot table folder.
     *
     * @return false when the table is missing or the name leaves the folder
     */
    public static boolean copyOne(Path lootTablesDirectory, String name) throws IOException {
        String clean = sanitize(name);
        if (clean.isEmpty()) {
            return false;
        }
        Path root = directory().toAbsolutePath().normalize();
        // normalize() plus startsWith keeps the source inside the root even if a name passed
        // sanitize.
        Path source = root.resolve(clean + ".json").normalize();
        if (!source.startsWith(root) || !Files.isRegularFile(source)) {
            return false;
        }
        Path target = lootTablesDirectory.resolve(clean + ".json");
        Files.createDirectories(target.getParent());
        // An existing table of the same name in the target is overwritten.
        Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    private static JsonObject toJson(LootBookData book) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:chest");
        JsonArray pools = new JsonArray();
        // Every non-empty slot becomes its own pool with one roll (a Tag Slip one pool per
        // selected item), so each slot is rolled independently.
        for (LootBookData.Entry[] page : book.pages()) {
            for (LootBookData.Entry entry : page) {
                if (TagSlipItem.isSlip(entry.stack())) {
                    for (JsonObject split : tagPools(entry)) {
                        pools.add(split);
                    }
                    continue;
                }
                JsonObject pool = pool(entry);
                if (pool != null) {
                    pools.add(pool);
                }
            }
        }
        root.add("pools", pools);
        return root;
    }

    private static JsonObject pool(LootBookData.Entry entry) {
        ItemStack stack = entry.stack();
        // A chance of 0 or less drops the slot from the table entirely.
        if (stack.m_41619_() || entry.chance() <= 0) {
            return null;
        }
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);
        JsonArray entries = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("type", "minecraft:item");
        item.addProperty("name", BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
        item.addProperty("weight", entry.chance());
        JsonArray functions = functions(entry);
        if (!functions.isEmpty()) {
            item.add("functions", functions);
        }
        entries.add(item);
        // Chance acts as a percentage by pairing the item with an empty entry: chance 30 gives
        // item weight 30 and empty weight 70, a 30% drop.
        if (entry.chance() < 100) {
            JsonObject empty = new JsonObject();
            empty.addProperty("type", "minecraft:empty");
            empty.addProperty("weight", 100 - entry.chance());
            entries.add(empty);
        }
        pool.add("entries", entries);
        return pool;
    }

    /**
     * A Tag Slip exports as one weighted pool per selected item, each item written
     * literally with the entry's chance as its weight.
     */
    private static List<JsonObject> tagPools(LootBookData.Entry entry) {
        List<JsonObject> pools = new ArrayList<>();
        if (entry.chance() <= 0) {
            return pools;
        }
        // A slip whose tag resolves to nothing, or whose picks all left the tag, exports no pools.
        for (Item item : TagSlipItem.selected(entry.stack())) {
            JsonObject pool = new JsonObject();
            pool.addProperty("rolls", 1);
            JsonArray entries = new JsonArray();
            JsonObject member = new JsonObject();
            member.addProperty("type", "minecraft:item");
            member.addProperty("name", BuiltInRegistries.f_257033_.m_7981_(item).toString());
            member.addProperty("weight", entry.chance());
            ItemStack probe = new ItemStack(item);
            // Members are checked on a fresh stack, so durable ones get a damage roll and others
            // use the slip's count range.
            JsonArray functions = probe.m_41763_() ? damageFunctions(probe) : countFunctions(entry);
            if (!functions.isEmpty()) {
                member.add("functions", functions);
            }
            entries.add(member);
            if (entry.chance() < 100) {
                JsonObject empty = new JsonObject();
                empty.addProperty("type", "minecraft:empty");
                empty.addProperty("weight", 100 - entry.chance());
                entries.add(empty);
            }
            pool.add("entries", entries);
            pools.add(pool);
        }
        return pools;
    }

    /** A concrete durable member rolls its own durability, independent of any "random damage" toggle. */
    private static JsonArray damageFunctions(ItemStack stack) {
        JsonArray functions = new JsonArray();
        if (stack.m_41776_() <= 0) {
            return functions;
        }
        JsonObject damage = new JsonObject();
        damage.addProperty("function", "minecraft:set_damage");
        JsonObject range = new JsonObject();
        range.addProperty("type", "minecraft:uniform");
        // The minimum is one point of durability as a fraction; for max damage 250 the range is
        // 0.004..1.0.
        range.addProperty("min", 1.0 / stack.m_41776_());
        range.addProperty("max", 1.0);
        damage.add("damage", range);
        functions.add(damage);
        return functions;
    }

    private static JsonArray countFunctions(LootBookData.Entry entry) {
        JsonArray functions = new JsonArray();
        JsonObject count = new JsonObject();
        count.addProperty("function", "minecraft:set_count");
        if (entry.min() == entry.max()) {
            count.addProperty("count", entry.min());
        } else {
            JsonObject range = new JsonObject();
            range.addProperty("type", "minecraft:uniform");
            range.addProperty("min", entry.min());
            range.addProperty("max", entry.max());
            count.add("count", range);
        }
        functions.add(count);
        return functions;
    }

    private static JsonArray functions(LootBookData.Entry entry) {
        JsonArray functions = new JsonArray();
        ItemStack stack = entry.stack();
        CompoundTag whole = stack.m_41739_(new CompoundTag());
        // Only the stack's "tag" compound is exported, copied so removing Damage leaves the stored
        // item unchanged.
        CompoundTag itemTag = whole.m_128425_("tag", 10) ? whole.m_128469_("tag").m_6426_() : null;
        boolean damageRoll = stack.m_41763_() && entry.randomDamage() && stack.m_41776_() > 0;
        if (damageRoll && itemTag != null) {
            // set_damage owns the Damage field; keep the rest of the tag fixed
            itemTag.m_128473_("Damage");
        }
        if (itemTag != null && !itemTag.m_128456_()) {
            JsonObject nbt = new JsonObject();
            nbt.addProperty("function", "minecraft:set_nbt");
            nbt.addProperty("tag", itemTag.toString());
            functions.add(nbt);
        }
        if (damageRoll) {
            JsonObject damage = new JsonObject();
            damage.addProperty("function", "minecraft:set_damage");
            JsonObject range = new JsonObject();
            range.addProperty("type", "minecraft:uniform");
            range.addProperty("min", 1.0 / stack.m_41776_());
            range.addProperty("max", 1.0);
            damage.add("damage", range);
            functions.add(damage);
        } else if (!stack.m_41763_()) {
            JsonObject count = new JsonObject();
            count.addProperty("function", "minecraft:set_count");
            if (entry.min() == entry.max()) {
                count.addProperty("count", entry.min());
            } else {
                JsonObject range = new JsonObject();
                range.addProperty("type", "minecraft:uniform");
                range.addProperty("min", entry.min());
                range.addProperty("max", entry.max());
                count.add("count", range);
            }
            functions.add(count);
        }
        return functions;
    }
}
