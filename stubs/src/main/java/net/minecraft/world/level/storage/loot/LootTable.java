// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Pools of minecraft:item / minecraft:empty entries with set_count and set_damage; anything else is skipped. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    public static final LootTable f_79105_ = EMPTY;

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    /** Rolls every pool with the level's random; stacks above their max stack size are split. */
    public List<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.getLevel().random;
        List<ItemStack> out = new ArrayList<>();
        for (Pool pool : pools) {
            int rolls = pool.rolls.sampleInt(random);
            for (int i = 0; i < rolls; i++) {
                Entry entry = pool.pick(random);
                if (entry == null || entry.item == null) {
                    continue;
                }
                ItemStack stack = entry.create(random);
                while (!stack.isEmpty()) {
                    int size = Math.min(stack.getCount(), stack.getMaxStackSize());
                    ItemStack part = stack.copy();
                    part.setCount(size);
                    out.add(part);
                    stack.setCount(stack.getCount() - size);
                }
            }
        }
        return out;
    }

    public List<ItemStack> m_287195_(LootParams params) {
        return getRandomItems(params);
    }

    /** Reads a loot table JSON file's content (stand-in helper for LootDataManager). */
    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) {
            for (JsonElement p : json.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                Range rolls = Range.parse(pool.get("rolls"));
                // Pool conditions and bonus_rolls are not read, so a pool with conditions is
                // always rolled here, where the game tests its conditions first.
                if (rolls == null || !pool.has("entries")) {
                    continue;
                }
                List<Entry> entries = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    Entry entry = Entry.parse(e.getAsJsonObject());
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
                pools.add(new Pool(rolls, entries));
            }
        }
        return new LootTable(pools);
    }

    private record Pool(Range rolls, List<Entry> entries) {
        Entry pick(RandomSource random) {
            int total = entries.stream().mapToInt(Entry::weight).sum();
            if (total <= 0) {
                return null;
            }
            int n = random.nextInt(total);
            for (Entry entry : entries) {
                n -= entry.weight;
                if (n < 0) {
                    return entry;
                }
            }
            return null;
        }
    }

    /** item == null: a minecraft:empty entry. */
    private record Entry(Item item, int weight, Range count, Range damage) {
        static Entry parse(JsonObject json) {
            String type = json.has("type") ? json.get("type").getAsString() : "";
            int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
            if (type.equals("minecraft:empty") || type.equals("empty")) {
                return new Entry(null, weight, null, null);
            }
            if (!type.equals("minecraft:item") && !type.equals("item") || !json.has("name")) {
                return null;
            }
            ResourceLocation id = ResourceLocation.tryParse(json.get("name").getAsString());
            if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
                return null;
            }
            Range count = null;
            Range damage = null;
            if (json.has("functions")) {
                for (JsonElement f : json.getAsJsonArray("functions")) {
                    JsonObject function = f.getAsJsonObject();
                    String name = function.has("function") ? function.get("function").getAsString() : "";
                    // The add field of both functions is ignored, so each one always sets the
                    // value; the game adds to the current count or durability when add is true.
                    if (name.equals("minecraft:set_count") || name.equals("set_count")) {
                        count = Range.parse(function.get("count"));
                    } else if (name.equals("minecraft:set_damage") || name.equals("set_damage")) {
                        damage = Range.parse(function.get("damage"));
                    }
                }
            }
            return new Entry(BuiltInRegistries.ITEM.get(id), weight, count, damage);
        }

        ItemStack create(RandomSource random) {
            ItemStack stack = new ItemStack(item);
            if (count != null) {
                stack.setCount(count.sampleInt(random));
            }
            if (damage != null && stack.isDamageableItem()) {
                // damage is the fraction of durability left
                float left = Math.max(0.0F, Math.min(1.0F, damage.sample(random)));
                // The game floors this product rather than rounding it: with 3 durability and half
                // left, 1.5 becomes damage 2 here but 1 in the game.
                stack.setDamageValue(Math.round((1.0F - left) * stack.getMaxDamage()));
            }
            return stack;
        }
    }

    /** A number provider: a constant, or uniform between min and max. */
    private record Range(float min, float max) {
        static Range parse(JsonElement json) {
            if (json == null) {
                return null;
            }
            if (json.isJsonPrimitive()) {
                float v = json.getAsFloat();
                return new Range(v, v);
            }
            JsonObject o = json.getAsJsonObject();
            String type = o.has("type") ? o.get("type").getAsString() : "minecraft:uniform";
            if ((type.equals("minecraft:constant") || type.equals("constant")) && o.has("value")) {
                float v = o.get("value").getAsFloat();
                return new Range(v, v);
            }
            if ((type.equals("minecraft:uniform") || type.equals("uniform")) && o.has("min") && o.has("max")) {
                return new Range(o.get("min").getAsFloat(), o.get("max").getAsFloat());
            }
            return null;
        }

        float sample(RandomSource random) {
            return min + random.nextFloat() * (max - min);
        }

        int sampleInt(RandomSource random) {
            int lo = Math.round(min);
            int hi = Math.round(max);
            return lo >= hi ? lo : lo + random.nextInt(hi - lo + 1);
        }
    }
}
