/*
 * Declares a block tag and an item tag that share the id eltevan:prop_container but live in
 * different registries. Each therefore needs its own tag data, and neither includes the other's
 * entries.
 */
package eltevan.yblk.eltevan.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModTags {
    public static final TagKey<Block> PROP_CONTAINER =
            TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("eltevan", "prop_container"));

    public static final TagKey<Item> PROP_CONTAINER_ITEM =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("eltevan", "prop_container"));

    // Not meant to be instantiated.
    private ModTags() {}
}
