package eltevan.yblk.eltevan.item;

import java.util.List;

/**
 * A shared list of loot table names, replaced as a whole; {@link #generation()}
 * counts the replacements so holders of an older list can notice a change.
 */
public final class LootTableIndex {
    /**
     * Both fields are volatile so readers on other threads see a replaced list; generation starts
     * at -1 so the first replace makes it 0.
     */
    private static volatile List<String> ids = List.of();
    private static volatile int generation = -1;

    private LootTableIndex() {
    }

    public static void replace(List<String> next) {
        // The list is copied so later changes to the caller's list do not leak in.
        ids = List.copyOf(next);
        // The increment is not atomic, so concurrent replace calls can lose a count.
        generation++;
    }

    public static List<String> ids() {
        return ids;
    }

    public static int generation() {
        return generation;
    }
}
