// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();

    default Item asItem() {
        return m_5456_();
    }
}
