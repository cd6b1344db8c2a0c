// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() {
        return container.getItem(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        container.setItem(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        container.setChanged();
    }

    public int m_6641_() {
        return container.getMaxStackSize();
    }

    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.getMaxStackSize());
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public ItemStack m_6201_(int amount) {
        return container.removeItem(slot, amount);
    }

    public boolean m_6659_() {
        return true;
    }

    /** Puts up to amount of stack into this slot; returns what is left of stack. */
    public ItemStack safeInsert(ItemStack stack, int amount) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack current = m_7993_();
        int moved = Math.min(Math.min(amount, stack.m_41613_()), m_5866_(stack) - current.m_41613_());
        if (moved <= 0) return stack;
        if (current.m_41619_()) {
            m_5852_(stack.split(moved));
        } else if (ItemStack.isSameItemSameTags(current, stack)) {
            stack.m_41764_(stack.m_41613_() - moved);
            m_5852_(current.copyWithCount(current.m_41613_() + moved));
        }
        return stack;
    }
}
