// Stand-in for the Forge 47 API (not the game).
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * insertItem, part of Forge's interface, is absent here.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Returns what was (or would be) taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
