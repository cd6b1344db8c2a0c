/*
 * Checks three item helpers. LootBookData covers paging, entry clamping and NBT reading and
 * writing, including slots that spill over. LootTableFiles covers sanitizing names, listing and
 * copying files under the table folder, and the JSON pools it writes from a book. TagSlipItem
 * covers tag ids and pick lists stored on a slip stack. Each test builds a Host on the temp dir
 * first; lootTableFiles shows that the table folder then sits under that dir.
 */
package eltevan.yblk.eltevan.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import eltevan.yblk.eltevan.registry.ModItems;
import standin.host.Host;

class LootRulesTest {
    @TempDir
    Path dir;

    /** LootBookData: a new page only after one with items, clamps and order on set, overflow on read, write and read back. */
    @Test
    void lootBookData() {
        new Host(dir);
        LootBookData book = new LootBookData();
        // A fresh book cannot move to a next page while the current page holds no items.
        assertFalse(book.openNext());
        book.place(0, new ItemStack(Items.APPLE, 70));
        // Placing 70 apples caps the entry's max at 64.
        assertEquals(64, book.entry(0).max());
        // The reversed counts are ordered to 2..9 and the chance of 150 clamps to 100; the random
        // damage flag stays false for an apple, while the sword at 429 keeps it.
        book.setEntry(0, 9, 2, 150, true, "", "*");
        assertEquals(2, book.entry(0).min());
        assertEquals(9, book.entry(0).max());
        assertEquals(100, book.entry(0).chance());
        assertFalse(book.entry(0).randomDamage());
        assertTrue(book.openNext());
        // The new second page is still empty, so there is no third page to move to.
        assertFalse(book.openNext());
        assertTrue(book.openPrevious());
        assertTrue(book.openNext());
        assertEquals(2, book.pageCount());
        book.place(3, new ItemStack(Items.IRON_SWORD));
        book.setEntry(3, 5, 8, 30, true, "", "*");
        book.setName(" My Loot ");
        CompoundTag saved = new CompoundTag();
        book.write(saved);
        LootBookData read = new LootBookData();
        read.read(saved);
        assertEquals("my_loot", read.name());
        assertEquals(1, read.page());
        assertEquals(2, read.pageCount());
        // The sword entry was set to 5..8, but its max reads back as 1.
        assertEquals(1, read.entry(3).max());
        assertEquals(30, read.entry(3).chance());
        assertTrue(read.entry(3).randomDamage());

        ListTag slots = new ListTag();
        // The hand-built page has slots -1 to 54 with slot 5 left out, apples everywhere and bread
        // in slot 54, to show how read handles slots outside the page.
        for (int slot = -1; slot <= 54; slot++) {
            if (slot == 5) continue;
            CompoundTag slotTag = new CompoundTag();
            slotTag.putInt("Slot", slot);
            slotTag.put("Item", new ItemStack(slot == 54 ? Items.BREAD : Items.APPLE).save(new CompoundTag()));
            slots.add(slotTag);
        }
        CompoundTag page = new CompoundTag();
        page.put("Slots", slots);
        ListTag pages = new ListTag();
        pages.add(page);
        CompoundTag tag = new CompoundTag();
        tag.put("Pages", pages);
        tag.putInt("Page", 7);
        tag.putString("TableName", "../up");
        read.read(tag);
        // The name "../up" is rejected and read falls back to "loot_table".
        assertEquals("loot_table", read.name());
        assertEquals(1, read.pageCount());
        // The out-of-range bread lands in the free slot 5 with default chance 100 and min 1.
        assertTrue(read.entry(5).stack().is(Items.BREAD));
        assertEquals(100, read.entry(5).chance());
        assertEquals(1, read.entry(5).min());
        CompoundTag fifth = new CompoundTag();
        fifth.putInt("Slot", 5);
        fifth.put("Item", new ItemStack(Items.DIAMOND).save(new CompoundTag()));
        slots.add(fifth);
        // With slot 5 filled as well the first page is full, so the bread goes to slot 0 of a
        // second page; page() is 1, and the entry accessors read that page, where slot 1 is empty.
        read.read(tag);
        assertEquals(1, read.page());
        assertTrue(read.entry(0).stack().is(Items.BREAD));
        assertTrue(read.entry(1).stack().isEmpty());
    }

    /** LootTableFiles: sanitize, listing, copy refused outside the folder, empty entry for a chance under 100, set_damage for random damage. */
    @Test
    void lootTableFiles() throws Exception {
        new Host(dir);
        // Sanitizing trims, turns backslashes into slashes, lowercases, replaces spaces with
        // underscores and drops the trailing slash.
        assertEquals("sub/my_table", LootTableFiles.sanitize(" \\Sub\\My Table/ "));
        // A ".." part or a colon makes the whole name invalid and it comes back empty.
        assertEquals("", LootTableFiles.sanitize("a/../b"));
        assertEquals("", LootTableFiles.sanitize("bad:name"));
        // The table folder does not exist yet, so the list is empty.
        assertEquals(List.of(), LootTableFiles.listNames());
        Path tables = dir.resolve("eltevan/loottables");
        Files.createDirectories(tables.resolve("sub"));
        for (String name : List.of("sub/b.json", "a.json", "Upper.json", "notes.txt", "../secret.json")) {
            Files.writeString(tables.resolve(name), "{}");
        }
        // Only lowercase .json files under loottables are listed, sorted and without extension;
        // "Upper.json", "notes.txt" and the file written one level above are left out.
        assertEquals(List.of("a", "sub/b"), LootTableFiles.listNames());
        Path out = dir.resolve("out");
        assertFalse(LootTableFiles.copyOne(out, "../secret"));
        assertFalse(LootTableFiles.copyOne(out, "missing"));
        // A copy keeps the subfolder under the target directory.
        assertTrue(LootTableFiles.copyOne(out, "sub/b") && Files.exists(out.resolve("sub/b.json")));

        LootBookData book = new LootBookData();
        book.place(0, new ItemStack(Items.APPLE, 3));
        book.setEntry(0, 3, 3, 30, false, "", "*");
        book.place(1, new ItemStack(Items.IRON_SWORD));
        book.setEntry(1, 1, 1, 100, true, "", "*");
        book.place(2, new ItemStack(Items.BREAD));
        book.setEntry(2, 1, 1, 0, false, "", "*");
        book.setName("shape");
        JsonArray pools = JsonParser.parseString(Files.readString(LootTableFiles.write(book))).getAsJsonObject().getAsJsonArray("pools");
        // The bread entry has chance 0 and gives no pool, so only the apple and sword pools
        // remain.
        assertEquals(2, pools.size());
        JsonArray apple = pools.get(0).getAsJsonObject().getAsJsonArray("entries");
        // The apple's 30% chance adds an empty entry weighing 100 - 30 = 70 beside the item.
        assertEquals(JsonParser.parseString("{\"type\":\"minecraft:empty\",\"weight\":70}"), apple.get(1));
        assertEquals(JsonParser.parseString("[{\"function\":\"minecraft:set_count\",\"count\":3}]"), apple.get(0).getAsJsonObject().get("functions"));
        JsonArray sword = pools.get(1).getAsJsonObject().getAsJsonArray("entries");
        // At chance 100 the sword gets no empty entry, and random damage adds a uniform set_damage
        // function.
        assertEquals(1, sword.size());
        assertEquals(JsonParser.parseString("[{\"function\":\"minecraft:set_damage\",\"damage\":{\"type\":\"minecraft:uniform\",\"min\":0.004,\"max\":1.0}}]"),
                sword.get(0).getAsJsonObject().get("functions"));
    }

    /** TagSlipItem: sanitize, apply with a list, a blank pick and `*`, selected keeps only picked members. */
    @Test
    void tagSlipItem() {
        new Host(dir);
        // A leading "#" is stripped, the id is trimmed, and a bare path gets the "minecraft"
        // namespace.
        assertEquals("minecraft:planks", TagSlipItem.sanitize(" #planks "));
        assertEquals("eltevan:prop_container", TagSlipItem.sanitize("#eltevan:prop_container"));
        assertEquals("", TagSlipItem.sanitize("#"));
        assertEquals("", TagSlipItem.sanitize("Bad Tag"));
        ItemStack slip = new ItemStack(ModItems.TAG_SLIP.get());
        TagSlipItem.apply(slip, "#eltevan:prop_container", "eltevan:medkit, minecraft:apple,bad id");
        assertEquals("eltevan:prop_container", TagSlipItem.read(slip));
        // The pick token keeps the valid ids, trimmed and comma-joined, and drops "bad id".
        assertEquals("eltevan:medkit,minecraft:apple", TagSlipItem.pickToken(slip));
        // Apple is picked but not returned; selected yields only medkit.
        assertEquals(List.of(ModItems.MEDKIT.get()), TagSlipItem.selected(slip));
        TagSlipItem.apply(slip, "bad tag", "");
        // An invalid tag is not stored, so the slip keeps its previous tag.
        assertEquals("eltevan:prop_container", TagSlipItem.read(slip));
        assertTrue(TagSlipItem.filters(slip));
        // A blank pick list still filters, and it selects nothing.
        assertEquals(List.of(), TagSlipItem.selected(slip));
        TagSlipItem.apply(slip, "", "*");
        assertFalse(TagSlipItem.filters(slip));
        // A blank tag with "*" turns filtering off, and selected returns 41 items.
        assertEquals(41, TagSlipItem.selected(slip).size());
        ItemStack apple = new ItemStack(Items.APPLE);
        TagSlipItem.apply(apple, "planks", "*");
        // apply on a stack that is not a tag slip writes no tag at all.
        assertFalse(apple.hasTag());
    }
}
