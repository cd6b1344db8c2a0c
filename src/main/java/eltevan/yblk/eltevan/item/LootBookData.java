/*
 * Holds a loot book as a growing list of fixed-size pages of slot entries, plus a current page
 * index and a table name, and converts it to and from NBT. Edits go through entry, place and
 * setEntry, which all act on the current page only, while navigation appends blank pages on
 * demand. On read, saved slots whose index lies past a page's end are collected and then dropped
 * into free slots anywhere in the book. Names pass through LootTableFiles.sanitize, falling back
 * to "loot_table" when nothing usable remains.
 */
package eltevan.yblk.eltevan.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

import eltevan.yblk.eltevan.blockentity.SpawnChance;

/**
 * Loot book contents: a growing list of pages, each six rows of nine slots.
 */
public final class LootBookData {
    public static final int COLUMNS = 9;
    public static final int ROWS = 6;
    /**
     * 9 × 6 = 54, so slot indexes 0..53 address one page; write and readPage both use this as the
     * bound.
     */
    public static final int PAGE_SIZE = COLUMNS * ROWS;

    /** One placed item: its visual stack (count 1) plus a roll range (min..max), weight and random-damage flag. */
    public static final class Entry {
        /**
         * An empty stack marks a free slot: write skips it and placeOverflow fills it.
         */
        private ItemStack stack = ItemStack.f_41583_;
        private int min = 1;
        private int max = 1;
        private int chance = SpawnChance.DEFAULT;
        private boolean randomDamage;

        public ItemStack stack() {
            return stack;
        }

        public int min() {
            return min;
        }

        public int max() {
            return max;
        }

        public int chance() {
            return chance;
        }

        public boolean randomDamage() {
            return randomDamage;
        }

        private void clear() {
            stack = ItemStack.f_41583_;
            min = 1;
            max = 1;
            chance = SpawnChance.DEFAULT;
            randomDamage = false;
        }

        private void copyFrom(Entry other) {
            stack = other.stack.m_41777_();
            min = other.min;
            max = other.max;
            chance = other.chance;
            randomDamage = other.randomDamage;
        }

        /**
         * Missing Min or Max read as 0 and go through clampCount, while a missing Chance falls
         * back to SpawnChance.DEFAULT instead of 0; afterwards an empty stack resets every field,
         * a durable item pins the range to 1..1, and any other item loses the random-damage flag.
         */
        private static Entry from(CompoundTag slotTag) {
            Entry entry = new Entry();
            entry.stack = ItemStack.m_41712_(slotTag.m_128469_("Item"));
            // The stored item acts only as a visual, and the roll range lives in min and max.
            entry.stack.m_41764_(1);
            entry.min = SpawnChance.clampCount(slotTag.m_128451_("Min"));
            entry.max = SpawnChance.clampCount(slotTag.m_128451_("Max"));
            entry.chance = SpawnChance.clamp(slotTag.m_128441_("Chance") ? slotTag.m_128451_("Chance") : SpawnChance.DEFAULT);
            entry.randomDamage = slotTag.m_128471_("RandomDamage");
            if (entry.stack.m_41619_()) {
                entry.clear();
            } else if (entry.stack.m_41763_()) {
                entry.min = 1;
                entry.max = 1;
            } else {
                entry.randomDamage = false;
            }
            return entry;
        }
    }

    /**
     * Not empty after construction or read, since both add a blank page when none would exist.
     */
    private final List<Entry[]> pages = new ArrayList<>();
    /**
     * Kept within 0..pages.size()-1 by read and setPage, and moved one step at a time by openNext
     * and openPrevious.
     */
    private int page;
    private String name = "loot_table";

    public LootBookData() {
        this.pages.add(blank());
    }

    public int page() {
        return this.page;
    }

    public int pageCount() {
        return this.pages.size();
    }

    public String name() {
        return this.name;
    }

    public void setName(String name) {
        String clean = LootTableFiles.sanitize(name);
        // Stores the sanitized form, so "  My Table " becomes "my_table".
        this.name = clean.isEmpty() ? "loot_table" : clean;
    }

    public Entry entry(int slot) {
        // The slot must be 0..PAGE_SIZE-1, or the array access throws.
        return this.pages.get(this.page)[slot];
    }

    /**
     * The live list is returned, so changes made by callers alter this book.
     */
    public List<Entry[]> pages() {
        return this.pages;
    }

    public void read(CompoundTag tag) {
        this.pages.clear();
        // Type 8 is the NBT string type; a missing or non-string TableName falls back to the
        // default.
        this.name = tag.m_128425_("TableName", 8) ? tag.m_128461_("TableName") : "loot_table";
        // Unlike setName, the raw stored name is kept when it sanitizes to something non-empty.
        if (LootTableFiles.sanitize(this.name).isEmpty()) {
            this.name = "loot_table";
        }
        ListTag list = tag.m_128437_("Pages", 10);
        List<Entry> overflow = new ArrayList<>();
        if (list.isEmpty()) {
            this.pages.add(blank());
        } else {
            for (int index = 0; index < list.size(); index++) {
                this.pages.add(readPage(list.m_128728_(index), overflow));
            }
        }
        // Overflow is placed only after every saved page exists, so free slots on later pages can
        // take it too.
        placeOverflow(overflow);
        // A saved Page of 7 with 3 pages becomes 2, and a negative one becomes 0.
        this.page = Math.max(0, Math.min(this.pages.size() - 1, tag.m_128451_("Page")));
    }

    public void write(CompoundTag tag) {
        tag.m_128359_("TableName", this.name);
        tag.m_128405_("Page", this.page);
        ListTag list = new ListTag();
        // Pages without items still write a tag with an empty Slots list, which keeps the page
        // count on reload.
        for (Entry[] page : this.pages) {
            CompoundTag pageTag = new CompoundTag();
            ListTag slots = new ListTag();
            for (int slot = 0; slot < PAGE_SIZE; slot++) {
                Entry value = page[slot];
                if (!value.stack.m_41619_()) {
                    CompoundTag slotTag = new CompoundTag();
                    // The slot index is saved because empty slots are skipped, so list position
                    // alone cannot place the entry.
                    slotTag.m_128405_("Slot", slot);
                    slotTag.m_128365_("Item", value.stack.m_41739_(new CompoundTag()));
                    slotTag.m_128405_("Min", value.min);
                    slotTag.m_128405_("Max", value.max);
                    slotTag.m_128405_("Chance", value.chance);
                    slotTag.m_128379_("RandomDamage", value.randomDamage);
                    slots.add(slotTag);
                }
            }
            pageTag.m_128365_("Slots", slots);
            list.add(pageTag);
        }
        tag.m_128365_("Pages", list);
    }

    /**
     * Any index at or past the end appends only one blank page before clamping: with 2 pages,
     * setPage(5) leaves 3 pages and page 2.
     */
    public void setPage(int page) {
        if (page >= this.pages.size()) {
            this.pages.add(blank());
        }
        this.page = Math.max(0, Math.min(this.pages.size() - 1, page));
    }

    /** Opens the next tab, creating it only when the current one already holds items. */
    public boolean openNext() {
        if (this.page + 1 < this.pages.size()) {
            this.page++;
            return true;
        }
        // The book does not grow past an empty last page, which stops a chain of blank tabs.
        if (!pageHasItems(this.page)) {
            return false;
        }
        this.pages.add(blank());
        this.page++;
        return true;
    }

    public boolean openPrevious() {
        if (this.page <= 0) {
            return false;
        }
        this.page--;
        return true;
    }

    public void place(int slot, ItemStack stack) {
        Entry entry = entry(slot);
        if (stack.m_41619_()) {
            entry.clear();
            return;
        }
        boolean durable = stack.m_41763_();
        // Durable items always count 1; other items use their stack count after clampCount, and
        // that count becomes both min and max.
        int count = durable ? 1 : SpawnChance.clampCount(stack.m_41613_());
        ItemStack visual = stack.m_41777_();
        visual.m_41764_(1);
        entry.stack = visual;
        entry.min = count;
        entry.max = count;
        // A fresh placement resets chance and random damage instead of keeping the slot's old
        // settings.
        entry.chance = SpawnChance.DEFAULT;
        entry.randomDamage = false;
    }

    /**
     * Saves a slot's settings; empty slots are ignored. On a Tag Slip the tag id and the
     * pick of concrete items are stored as well ({@link TagSlipItem#ALL} clears the pick).
     */
    public void setEntry(int slot, int min, int max, int chance, boolean randomDamage, String tag, String pick) {
        Entry entry = entry(slot);
        if (entry.stack.m_41619_()) {
            return;
        }
        if (entry.stack.m_41763_()) {
            entry.randomDamage = randomDamage;
            entry.min = 1;
            entry.max = 1;
        } else {
            entry.randomDamage = false;
            // A reversed range is swapped, so min 8 and max 3 store as 3..8, each side clamped.
            entry.min = SpawnChance.clampCount(Math.min(min, max));
            entry.max = SpawnChance.clampCount(Math.max(min, max));
        }
        entry.chance = SpawnChance.clamp(chance);
        entry.stack.m_41764_(1);
        // This runs after the count reset, and apply returns early for items that are not slips.
        TagSlipItem.apply(entry.stack, tag, pick);
    }

    private boolean pageHasItems(int page) {
        for (Entry entry : this.pages.get(page)) {
            if (!entry.stack.m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each overflow entry takes the first free slot, scanning pages in order. Because that slot is
     * then filled, the next entry moves on; when every page is full, a new page holds the entry in
     * slot 0.
     */
    private void placeOverflow(List<Entry> overflow) {
        for (Entry entry : overflow) {
            boolean placed = false;
            for (Entry[] page : this.pages) {
                for (int slot = 0; slot < page.length; slot++) {
                    if (page[slot].stack.m_41619_()) {
                        page[slot].copyFrom(entry);
                        placed = true;
                        break;
                    }
                }
                if (placed) {
                    break;
                }
            }
            if (!placed) {
                Entry[] page = blank();
                page[0].copyFrom(entry);
                this.pages.add(page);
            }
        }
    }

    private static Entry[] readPage(CompoundTag pageTag, List<Entry> overflow) {
        Entry[] page = blank();
        ListTag slots = pageTag.m_128437_("Slots", 10);
        for (int index = 0; index < slots.size(); index++) {
            CompoundTag slotTag = slots.m_128728_(index);
            int slot = slotTag.m_128451_("Slot");
            // Negative slots are dropped, but slots at or past PAGE_SIZE are kept as overflow
            // rather than lost.
            if (slot < 0) {
                continue;
            }
            Entry entry = Entry.from(slotTag);
            // Slots that read back as empty neither fill a page slot nor overflow.
            if (entry.stack.m_41619_()) {
                continue;
            }
            if (slot >= PAGE_SIZE) {
                overflow.add(entry);
            } else {
                page[slot].copyFrom(entry);
            }
        }
        return page;
    }

    private static Entry[] blank() {
        Entry[] page = new Entry[PAGE_SIZE];
        for (int index = 0; index < page.length; index++) {
            // Each slot gets its own Entry, so clearing or copying into one slot in place leaves
            // the others untouched.
            page[index] = new Entry();
        }
        return page;
    }
}
