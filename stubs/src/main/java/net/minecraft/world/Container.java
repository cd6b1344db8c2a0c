// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** A numbered set of stacks a Slot can show (the player's Inventory is one). */
public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Takes up to amount from the slot and returns what was taken. */
    ItemStack removeItem(int slot, int amount);

    default int getMaxStackSize() {
        return 64;
    }

    /**
     * Minecraft declares this abstract; empty here.
     */
    default void setChanged() {
    }
}
