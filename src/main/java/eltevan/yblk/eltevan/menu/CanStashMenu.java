/*
 * Builds the container for using a can stash. It holds the stash's 27 content slots over its item
 * handler, then the player's inventory and hotbar, plus one synced integer that carries the
 * stash's cooldown. The server reads the cooldown from the block entity, and the client writes
 * each update into its own copy so a screen can read it through getCooldownTicks. Shift-clicks
 * here move real items between the stash and the player.
 */
package eltevan.yblk.eltevan.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.SlotItemHandler;

import eltevan.yblk.eltevan.block.CanStashBlock;
import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.registry.ModMenus;

public class CanStashMenu extends AbstractContainerMenu {
    private final CanStashBlockEntity stash;

    public CanStashMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, stashAt(inventory, data.m_130135_()));
    }

    public CanStashMenu(int id, Inventory inventory, CanStashBlockEntity stash) {
        super(ModMenus.CAN_STASH.get(), id);
        this.stash = stash;

        m_38884_(new ContainerData() {
            @Override
            public int m_6413_(int index) {
                // The single data slot ignores the index and always reports the current cooldown.
                return stash.getCooldownTicks();
            }

            @Override
            public void m_8050_(int index, int value) {
                // Only the client-side block entity takes the synced value; on the server the
                // block entity stays the source of the cooldown.
                if (stash.m_58904_() != null && stash.m_58904_().f_46443_) {
                    stash.setCooldownTicks(value);
                }
            }

            @Override
            public int m_6499_() {
                return 1;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                int slot = column + row * 9;

                m_38897_(new SlotItemHandler(stash.getContents(), slot, 8 + column * 18, 18 + row * 18));
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 85 + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, 8 + column * 18, 143));
        }
    }

    private static CanStashBlockEntity stashAt(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof CanStashBlockEntity found) {
            return found;
        }

        throw new IllegalStateException("Can stash missing at " + pos);
    }

    public int getCooldownTicks() {
        return stash.getCooldownTicks();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);

        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // Items from the stash go to the player slots, searched from the end so the hotbar fills
        // first. Items from the player go into the stash, starting at its first slot.
        if (index < CanStashBlockEntity.SLOT_COUNT) {
            if (!m_38903_(stack, CanStashBlockEntity.SLOT_COUNT, f_38839_.size(), true)) {
                // If nothing could move, returning an empty stack ends the shift-click.
                return ItemStack.f_41583_;
            }
        } else {
            if (!m_38903_(stack, 0, CanStashBlockEntity.SLOT_COUNT, false)) {
                return ItemStack.f_41583_;
            }
        }

        // An emptied stack is set back as empty so the slot keeps no zero-count leftover;
        // otherwise the slot is only marked as changed.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // Returning the copy taken before the move lets the caller repeat the move while the same
        // item stays in the slot. Once the target is full, the next pass moves nothing and returns
        // empty, which ends the loop.
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // There is no configure check here: any player within 8 blocks (squared distance 64) of a
        // searchable stash may keep it open.
        return stash.m_58904_() != null && CanStashBlock.isSearchable(stash.m_58904_().m_8055_(stash.m_58899_()))
                && player.m_20238_(Vec3.m_82512_(stash.m_58899_())) <= 64.0D;
    }
}
