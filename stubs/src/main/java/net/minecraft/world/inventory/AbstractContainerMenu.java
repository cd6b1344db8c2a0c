// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final NonNullList<Slot> f_38839_ = slots;
    public final int containerId;
    /** The client copy of this (server) menu, set when the screen opens; broadcastChanges fills it. */
    public AbstractContainerMenu remote;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    /** The data values last sent to the remote menu, one array a data slot; empty until the first send, which sends all. */
    private final List<int[]> sentData = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /** Sends slot stacks and the carried stack that differ from the remote (client) menu's, and data values changed since last sent. */
    public void m_38946_() {
        // The game syncs through network packets; here changes are written straight into the
        // remote menu object, and nothing happens while none is set.
        if (remote == null) return;
        for (int i = 0; i < Math.min(slots.size(), remote.slots.size()); i++) {
            ItemStack stack = slots.get(i).m_7993_();
            if (!sameStack(stack, remote.slots.get(i).m_7993_())) remote.slots.get(i).m_5852_(stack.m_41777_());
        }
        if (!sameStack(carried, remote.carried)) remote.carried = carried.m_41777_();
        for (int d = 0; d < Math.min(dataSlots.size(), remote.dataSlots.size()); d++) {
            ContainerData from = dataSlots.get(d), to = remote.dataSlots.get(d);
            boolean first = sentData.size() <= d;
            if (first) sentData.add(new int[from.m_6499_()]);
            int[] sent = sentData.get(d);
            for (int i = 0; i < from.m_6499_(); i++) {
                if (first || sent[i] != from.m_6413_(i)) to.m_8050_(i, sent[i] = from.m_6413_(i));
            }
        }
    }

    public void broadcastChanges() {
        m_38946_();
    }

    private static boolean sameStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() == b.m_41619_();
        return a.m_41613_() == b.m_41613_() && ItemStack.isSameItemSameTags(a, b);
    }

    /** PICKUP picks up, places, merges or swaps (button 0: whole stack, 1: half / one); QUICK_MOVE repeats quickMoveStack. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0 || !slots.get(slotId).m_8010_(player)) return;
            Slot slot = slots.get(slotId);
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.isSameItem(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
            return;
        }
        // Only PICKUP and QUICK_MOVE do anything here; the game also handles swap, clone, throw,
        // pickup-all and drag clicks.
        if (clickType != ClickType.PICKUP || (button != 0 && button != 1)) return;
        if (slotId == -999) {
            if (!carried.m_41619_()) player.m_36176_(button == 0 ? carried : carried.split(1), true);
            if (button == 0) carried = ItemStack.f_41583_;
            return;
        }
        if (slotId < 0) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                // The game also calls the slot's onTake hook for the taken stack; this stub does
                // not.
                carried = slot.m_6201_(button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.isSameItemSameTags(inSlot, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack taken = inSlot.m_41777_();
                    slot.m_5852_(carried);
                    carried = taken;
                }
            } else if (ItemStack.isSameItemSameTags(inSlot, carried)) {
                int room = carried.getMaxStackSize() - carried.m_41613_();
                ItemStack taken = slot.m_6201_(Math.min(room, inSlot.m_41613_()));
                carried.m_41764_(carried.m_41613_() + taken.m_41613_());
            }
        }
        slot.m_6654_();
    }

    /** Merges stack into matching stacks in [start, end), then into the first empty slot that accepts it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack current = slot.m_7993_();
                if (current.m_41619_() || !ItemStack.isSameItemSameTags(stack, current)) continue;
                // This stub also caps merges by the slot's limit; the game caps them only by the
                // stack's max size.
                int max = Math.min(slot.m_6641_(), stack.getMaxStackSize());
                int add = Math.min(stack.m_41613_(), max - current.m_41613_());
                if (add > 0) {
                    stack.m_41764_(stack.m_41613_() - add);
                    slot.m_5852_(current.copyWithCount(current.m_41613_() + add));
                    moved = true;
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.split(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    /** On the server, the carried stack goes back to the player's inventory (dropped if it does not fit). */
    public void m_6877_(Player player) {
        if (player instanceof ServerPlayer && !carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }
}
