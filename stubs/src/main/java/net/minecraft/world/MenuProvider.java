// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Implement either name of each pair; callers use getDisplayName / createMenu. */
public interface MenuProvider {
    /**
     * Implementing neither overflows the stack; Minecraft makes both abstract.
     */
    default Component getDisplayName() {
        return m_5446_();
    }

    default Component m_5446_() {
        return getDisplayName();
    }

    @Nullable
    default AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return m_7208_(id, inventory, player);
    }

    @Nullable
    default AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return createMenu(id, inventory, player);
    }
}
