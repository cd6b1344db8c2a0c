// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 hotbar) and the selected hotbar slot. */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    /**
     * Only the 36 main slots exist: the game's getItem and setItem also reach armor and offhand at
     * 36 to 40, which this stub lacks.
     */
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public int selected;
    public final Player player;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.player = player;
        this.f_35978_ = player;
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() || amount <= 0 ? ItemStack.EMPTY : stack.split(amount);
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /**
     * Merges into stacks of the same item (selected slot first), then fills empty slots; the given stack
     * shrinks by what went in. False if some is left (a player with instabuild keeps nothing back).
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.isDamaged()) {
            int free = getFreeSlot();
            if (free >= 0) {
                items.set(free, stack.copy());
                stack.setCount(0);
                return true;
            }
        } else {
            int[] order = new int[items.size() + 1];
            order[0] = selected;
            for (int i = 0; i < items.size(); i++) order[i + 1] = i;
            for (int slot : order) {
                ItemStack there = items.get(slot);
                if (!there.isEmpty() && ItemStack.isSameItemSameTags(there, stack) && there.isStackable()) {
                    int moved = Math.min(stack.getCount(), Math.min(there.getMaxStackSize(), getMaxStackSize()) - there.getCount());
                    if (moved > 0) {
                        there.grow(moved);
                        stack.shrink(moved);
                    }
                }
                if (stack.isEmpty()) return true;
            }
            int free;
            while (!stack.isEmpty() && (free = getFreeSlot()) >= 0)
                items.set(free, stack.split(Math.min(stack.getMaxStackSize(), getMaxStackSize())));
            if (stack.isEmpty()) return true;
        }
        if (player.getAbilities().instabuild) {
            stack.setCount(0);
            return true;
        }
        // The game returns true when any part went in; this stub returns false on a partial fit.
        return false;
    }

    public boolean m_36054_(ItemStack stack) {
        return add(stack);
    }
}
