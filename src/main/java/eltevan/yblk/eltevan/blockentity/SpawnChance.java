/*
 * Holds the shared rules for turning per-slot settings into random results. Chances are
 * percentages clamped to 0..100, counts are clamped to 1..64, and weighted picks choose among
 * active slot indices. LootPlateBlockEntity rolls with pickWeighted and spawnStack, and moves its
 * per-slot arrays to and from a CompoundTag with the load and flag helpers. Each load helper
 * resets its target first, so a missing or short saved array leaves defaults in place.
 */
package eltevan.yblk.eltevan.blockentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.IntUnaryOperator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

import eltevan.yblk.eltevan.item.TagSlipItem;

public final class SpawnChance {
  public static final int DEFAULT = 100;

  private SpawnChance() {}

  public static int clamp(int chance) {
    return Math.max(0, Math.min(100, chance));
  }

  /**
   * A chance of 100 or more always passes and 0 or less never does; otherwise, 30 passes when
   * m_188503_(100) is below 30.
   */
  public static boolean roll(RandomSource random, int chance) {
    int value = clamp(chance);
    return value >= 100 || (value > 0 && random.m_188503_(100) < value);
  }

  public static int clampCount(int count) {
    return Math.max(1, Math.min(64, count));
  }

  public static int rollCount(RandomSource random, int min, int max) {
    int lo = clampCount(Math.min(min, max));
    int hi = clampCount(Math.max(min, max));
    return lo == hi ? lo : lo + random.m_188503_(hi - lo + 1);
  }

  /**
   * Negative weights count as 0. With weights 0, 30, 70 and a roll of 45, the running sums are 0,
   * 30, 100, so index 2 is returned. active and weightOf are called in both passes and must answer
   * the same way each time.
   */
  public static int pickWeighted(RandomSource random, int size,
      IntPredicate active, IntUnaryOperator weightOf) {
    int total = 0;
    for (int i = 0; i < size; i++) {
      if (active.test(i)) {
        total += Math.max(0, weightOf.applyAsInt(i));
      }
    }
    if (total <= 0) {
      return -1;
    }
    int roll = random.m_188503_(total);
    int acc = 0;
    for (int i = 0; i < size; i++) {
      if (active.test(i)) {
        acc += Math.max(0, weightOf.applyAsInt(i));
        if (roll < acc) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Each active slot passes on its own draw, with m_188503_(total) below its weight, so any number
   * may come back. If none pass, pickWeighted forces one. The list is empty only when the total
   * weight is 0.
   */
  public static List<Integer> pickGroup(RandomSource random, int size,
      IntPredicate active, IntUnaryOperator weightOf) {
    int total = 0;
    for (int i = 0; i < size; i++) {
      if (active.test(i)) {
        total += Math.max(0, weightOf.applyAsInt(i));
      }
    }
    List<Integer> chosen = new ArrayList<>();
    if (total <= 0) {
      return chosen;
    }
    for (int i = 0; i < size; i++) {
      int weight = active.test(i) ? Math.max(0, weightOf.applyAsInt(i)) : 0;
      if (weight > 0 && random.m_188503_(total) < weight) {
        chosen.add(i);
      }
    }
    if (chosen.isEmpty()) {
      int forced = pickWeighted(random, size, active, weightOf);
      if (forced >= 0) {
        chosen.add(forced);
      }
    }
    return chosen;
  }

  /**
   * Damage comes from m_188503_(m_41776_()) when randomDamage is set or the template is a slip,
   * and is skipped when that value is not positive.
   */
  public static ItemStack spawnStack(ItemStack template, RandomSource random,
                                     int min, int max, boolean randomDamage) {
    boolean fromTag = TagSlipItem.isSlip(template);
    ItemStack copy = TagSlipItem.resolve(template, random);
    if (copy.m_41619_()) {
      return ItemStack.f_41583_;
    }
    if (copy.m_41763_()) {
      copy.m_41764_(1);
      if (randomDamage || fromTag) {
        int maxDamage = copy.m_41776_();
        if (maxDamage > 0) {
          copy.m_41721_(random.m_188503_(maxDamage));
        }
      }
    } else {
      copy.m_41764_(rollCount(random, min, max));
    }
    return copy;
  }

  /**
   * Each pile starts at 1 and the rest is spread at random. A total below 1 still returns a single
   * pile of 1, so the sum can exceed the total.
   */
  public static List<Integer> splitCount(RandomSource random, int total, int maxPiles) {
    int cap = Math.min(Math.max(1, total), Math.max(1, maxPiles));
    int piles = cap == 1 ? 1 : 1 + random.m_188503_(cap);
    int[] amounts = new int[piles];
    Arrays.fill(amounts, 1);
    for (int i = 0, extra = total - piles; i < extra; i++) {
      amounts[random.m_188503_(piles)]++;
    }
    List<Integer> result = new ArrayList<>(piles);
    for (int amount : amounts) {
      result.add(amount);
    }
    return result;
  }

  public static int[] chances(int size) {
    int[] values = new int[size];
    Arrays.fill(values, DEFAULT);
    return values;
  }

  public static int[] counts(int size) {
    int[] values = new int[size];
    Arrays.fill(values, 1);
    return values;
  }

  public static void loadFlags(CompoundTag tag, boolean[] target) {
    Arrays.fill(target, false);
    if (!tag.m_128425_("RandomDamage", 11)) {
      return;
    }
    int[] values = tag.m_128465_("RandomDamage");
    for (int i = 0; i < Math.min(target.length, values.length); i++) {
      target[i] = values[i] != 0;
    }
  }

  public static int[] flagArray(boolean[] flags) {
    int[] values = new int[flags.length];
    for (int i = 0; i < flags.length; i++) {
      values[i] = flags[i] ? 1 : 0;
    }
    return values;
  }

  public static void loadChances(CompoundTag tag, int[] target) {
    Arrays.fill(target, DEFAULT);
    if (!tag.m_128425_("Chances", 11)) {
      return;
    }
    int[] values = tag.m_128465_("Chances");
    for (int i = 0; i < Math.min(target.length, values.length); i++) {
      target[i] = clamp(values[i]);
    }
  }

  /**
   * Stored ranges are clamped and swapped into order. Without both arrays, a filled slot holding
   * 16 gets 16..16.
   */
  public static void loadCounts(CompoundTag tag, int[] min, int[] max,
                                ItemStackHandler template) {
    Arrays.fill(min, 1);
    Arrays.fill(max, 1);
    boolean stored = tag.m_128425_("CountMin", 11) && tag.m_128425_("CountMax", 11);
    if (stored) {
      int[] savedMin = tag.m_128465_("CountMin");
      int[] savedMax = tag.m_128465_("CountMax");
      for (int i = 0; i < min.length; i++) {
        if (i < savedMin.length) {
          min[i] = clampCount(savedMin[i]);
        }
        if (i < savedMax.length) {
          max[i] = clampCount(savedMax[i]);
        }
        if (min[i] > max[i]) {
          int swap = min[i];
          min[i] = max[i];
          max[i] = swap;
        }
      }
    }
    for (int i = 0; i < min.length && i < template.getSlots(); i++) {
      ItemStack stack = template.getStackInSlot(i);
      if (stack.m_41619_()) {
        min[i] = 1;
        max[i] = 1;
      } else {
        if (!stored) {
          int count = clampCount(stack.m_41613_());
          min[i] = count;
          max[i] = count;
        }
        stack.m_41764_(1);
      }
    }
  }
}
