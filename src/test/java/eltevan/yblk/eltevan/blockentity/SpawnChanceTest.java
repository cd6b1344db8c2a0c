/*
 * Checks the static helpers of SpawnChance: chance and count rolls, clamping, weighted picks over
 * active slots, splitting a count into piles, and loading arrays from NBT. All the random helpers
 * share one RandomSource seeded with 42, so a given order of calls repeats the same results, and
 * the statistical bounds are wide margins around the expected counts.
 */
package eltevan.yblk.eltevan.blockentity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemStackHandler;

class SpawnChanceTest {
    private final RandomSource random = RandomSource.create(42);

    /** Rolls hold at the bounds and follow the chance between them; counts and chances clamp. */
    @Test
    void rollsAndClamps() {
        int hits = 0;
        Set<Integer> counts = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            // A chance of 0 or below must fail and one of 100 or above must pass on all 1000
            // rounds.
            assertFalse(SpawnChance.roll(random, 0) || SpawnChance.roll(random, -5));
            assertTrue(SpawnChance.roll(random, 100) && SpawnChance.roll(random, 150));
            if (SpawnChance.roll(random, 30)) hits++;
            counts.add(SpawnChance.rollCount(random, 5, 2));
        }
        // A 30% chance over 1000 rolls expects about 300 hits; 250 to 350 is the accepted band.
        assertTrue(hits > 250 && hits < 350, "" + hits);
        // rollCount(5, 2) has its bounds reversed and still yields every value from 2 to 5
        // inclusive.
        assertEquals(Set.of(2, 3, 4, 5), counts);
        // Both bounds are above the stack limit, so the roll comes out clamped to 64.
        assertEquals(64, SpawnChance.rollCount(random, 70, 90));
        assertEquals(List.of(0, 100, 37), List.of(SpawnChance.clamp(-1), SpawnChance.clamp(101), SpawnChance.clamp(37)));
        assertEquals(List.of(1, 64, 9), List.of(SpawnChance.clampCount(0), SpawnChance.clampCount(65), SpawnChance.clampCount(9)));
    }

    /** Weighted picks follow the weights over active slots only; pickGroup never picks zero weight and is empty only at total 0. */
    @Test
    void weightedPicks() {
        // Slot 4 is made inactive by the predicate, slot 1 weighs 0 and slot 2 is negative, so
        // only slots 0 and 3 can win, with weights 3 and 1.
        int[] w = {3, 0, -4, 1, 5};
        int[] picks = new int[5];
        Set<List<Integer>> groups = new HashSet<>();
        for (int i = 0; i < 4000; i++) {
            picks[SpawnChance.pickWeighted(random, 5, s -> s != 4, s -> w[s])]++;
            List<Integer> group = SpawnChance.pickGroup(random, 5, s -> s != 4, s -> w[s]);
            assertFalse(group.isEmpty());
            assertTrue(List.of(0, 3).containsAll(group), group.toString());
            groups.add(group);
        }
        assertEquals(0, picks[1] + picks[2] + picks[4]);
        // Slot 0 holds 3 of the total weight 4, so about 3000 of 4000 picks are expected; 2800 to
        // 3200 is accepted.
        assertTrue(picks[0] > 2800 && picks[0] < 3200, "" + picks[0]);
        // pickGroup must produce each non-empty subset of slots 0 and 3 at some point.
        assertEquals(Set.of(List.of(0), List.of(3), List.of(0, 3)), groups);
        // Only slots 1 and 2 are active, with weights 0 and -4, so no slot can win and -1 is
        // returned.
        assertEquals(-1, SpawnChance.pickWeighted(random, 5, s -> s == 1 || s == 2, s -> w[s]));
        // The active slots 1, 2 and 4 get weights 0, -4 and 0 (the 5 is mapped to 0), so nothing
        // has positive weight and the group is empty.
        assertTrue(SpawnChance.pickGroup(random, 5, s -> s != 0 && s != 3, s -> w[s] < 5 ? w[s] : 0).isEmpty());
    }

    /** splitCount keeps the total, gives each pile at least 1 and never more piles than total or maxPiles. */
    @Test
    void splitCount() {
        Set<Integer> sizes = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            List<Integer> piles = SpawnChance.splitCount(random, 7, 4);
            assertEquals(7, piles.stream().mapToInt(Integer::intValue).sum());
            assertTrue(piles.stream().allMatch(p -> p >= 1));
            sizes.add(piles.size());
            // With a total of 2, even a maxPiles of 9 gives at most two piles.
            assertTrue(SpawnChance.splitCount(random, 2, 9).size() <= 2);
        }
        assertEquals(Set.of(1, 2, 3, 4), sizes);
        // A maxPiles of 0 keeps the whole count as one pile.
        assertEquals(List.of(5), SpawnChance.splitCount(random, 5, 0));
        assertEquals(List.of(1), SpawnChance.splitCount(random, 1, 6));
    }

    /** NBT arrays: missing or wrong-typed fall back to defaults, short ones fill the rest, values clamp, counts swap or come from the templates. */
    @Test
    void nbtArrays() {
        int[] chances = new int[4];
        CompoundTag tag = new CompoundTag();
        // An empty tag has no "Chances", so the array is filled with the defaults from chances(4).
        SpawnChance.loadChances(tag, chances);
        assertArrayEquals(SpawnChance.chances(4), chances);
        tag.putIntArray("Chances", new int[] {150, -3});
        SpawnChance.loadChances(tag, chances);
        // The short array is clamped (150 to 100, -3 to 0) and the missing two slots are filled
        // with 100.
        assertArrayEquals(new int[] {100, 0, 100, 100}, chances);
        // A string under "Chances" has the wrong type and is treated as missing.
        tag.putString("Chances", "50");
        SpawnChance.loadChances(tag, chances);
        assertArrayEquals(SpawnChance.chances(4), chances);

        boolean[] flags = {true, true, true};
        SpawnChance.loadFlags(tag, flags);
        // The tag has no "RandomDamage" key, so every flag is reset to false.
        assertArrayEquals(new boolean[3], flags);
        tag.putIntArray("RandomDamage", SpawnChance.flagArray(new boolean[] {false, true}));
        SpawnChance.loadFlags(tag, flags);
        // A two-flag array loads the first two flags and fills the third with false.
        assertArrayEquals(new boolean[] {false, true, false}, flags);

        ItemStackHandler templates = new ItemStackHandler(4);
        templates.setStackInSlot(0, new ItemStack(Items.APPLE, 5));
        templates.setStackInSlot(1, new ItemStack(Items.BREAD, 80));
        templates.setStackInSlot(2, new ItemStack(Items.STICK));
        int[] min = new int[4], max = new int[4];
        // With no count arrays, counts come from the template sizes: 5, then 80 clamped to 64,
        // then 1 for the stick and for the empty slot 3.
        SpawnChance.loadCounts(tag, min, max, templates);
        assertArrayEquals(new int[] {5, 64, 1, 1}, min);
        assertArrayEquals(min, max);
        // Loading also cuts the bread template itself down to one item.
        assertEquals(1, templates.getStackInSlot(1).getCount());
        tag.putIntArray("CountMin", new int[] {9, 0, 7, 5});
        tag.putIntArray("CountMax", new int[] {3, 99});
        // Slot 0 swaps 9 and 3 to 3..9, slot 1 clamps 0 and 99 to 1..64, slot 2 (7 with no max)
        // ends 1..7, and slot 3, with no template, ends 1..1.
        SpawnChance.loadCounts(tag, min, max, templates);
        assertArrayEquals(new int[] {3, 1, 1, 1}, min);
        assertArrayEquals(new int[] {9, 64, 7, 1}, max);
    }
}
