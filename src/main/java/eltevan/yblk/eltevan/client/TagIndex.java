package eltevan.yblk.eltevan.client;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Indexes the item and block tags available in the current environment. Block tags are
 * merged in (deduplicated) alongside the item tags. Resolved lazily from the registries'
 * tags, so it reflects vanilla plus every loaded datapack / mod.
 */
public final class TagIndex {

    private static List<String> ids;

    private TagIndex() {}

    /** Sorted, deduplicated {@code namespace:path} ids for every item and block tag. */
    public static List<String> ids() {
        // An empty cached list is treated like no cache, so a call made before tags are bound is
        // retried later.
        if (ids == null || ids.isEmpty()) {
            List<String> out = new java.util.ArrayList<>();
            for (TagKey<Item> tag : BuiltInRegistries.f_257033_.m_203613_().toList()) {
                out.add(tag.f_203868_().toString());
            }
            for (TagKey<Block> tag : BuiltInRegistries.f_256975_.m_203613_().toList()) {
                String id = tag.f_203868_().toString();
                // Linear contains keeps item-tag order first and drops block tags sharing an id;
                // the list is sorted afterwards, so order here does not matter.
                if (!out.contains(id)) {
                    out.add(id);
                }
            }
            if (out.isEmpty()) {
                // Don't cache an empty result — return empty and let a later call retry after registries are ready.
                return List.of();
            }
            java.util.Collections.sort(out);
            // The cached list is unmodifiable, so callers cannot alter the shared index.
            ids = List.copyOf(out);
        }
        return ids;
    }
}
