/*
 * Builds the container for configuring a can stash. It holds a 3×9 grid of template slots backed
 * by the stash's template handler, the player's 27 inventory and 9 hotbar slots, and a row of 9
 * tool slots backed by the stash's tool handler. Clicks on template and tool slots never move
 * items: they store a copy of the cursor stack, or clear the slot on a left click with an empty
 * cursor, and the cursor is left untouched. Template slots work only in ITEMS mode and tool slots
 * only while the stash requires a tool, and the same conditions decide whether their clicks do
 * anything. The menu stays open while the stash block is searchable, the player is within 8
 * blocks, and the player may configure it.
 */
package eltevan.yblk.eltevan.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.SlotItemHandler;

import eltevan.yblk.eltevan.block.CanStashBlock;
import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.registry.ModMenus;

public class CanStashConfigMenu extends AbstractContainerMenu {
    public static final int SETTINGS_PIXELS = 82;
    public static final int TOP_EXTRA = 10;
    public static final int TOOL_SLOT_Y = 142;
    private final CanStashBlockEntity stash;

    /**
     * Client-side constructor: whoever opens the menu must write the stash's BlockPos into the
     * buffer, and the block entity is looked up at that position in the client's level.
     */
    public CanStashConfigMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, stashAt(inventory, data.m_130135_()));
    }

    public CanStashConfigMenu(int id, Inventory inventory, CanStashBlockEntity stash) {
        super(ModMenus.CAN_STASH_CONFIG.get(), id);
        this.stash = stash;

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Menu slot ids 0 to 26 are the template slots, in the same order as the handler
                // indices. The player slots take 27 to 62 and the tools take 63 to 71, and
                // toolIndex relies on that order.
                int slot = column + row * 9;

                m_38897_(new SlotItemHandler(stash.getTemplate(), slot, 8 + column * 18, 28 + row * 18) {
                    @Override
                    public boolean m_6659_() {
                        return stash.getMode() == CanStashBlockEntity.Mode.ITEMS;
                    }
                });
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices 9 to 35 are the main inventory. With TOP_EXTRA added, the
                // three rows sit at y 177, 195 and 213, and the hotbar sits below them at 235.
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 167 + row * 18 + TOP_EXTRA));
            }
        }

        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, 8 + column * 18, 225 + TOP_EXTRA));
        }

        for (int column = 0; column < 9; column++) {
            m_38897_(new SlotItemHandler(stash.getTools(), column, 8 + column * 18, TOOL_SLOT_Y) {
                @Override
                public boolean m_6659_() {
                    return stash.requiresTool();
                }
            });
        }
    }

    // Tool slots come after the 27 template slots and the 36 player inventory slots.
    private int toolIndex(int slotId) {
        int start = 54 + 9;

        // For example, slot id 65 maps to tool index 2, while template and player ids fall outside
        // the range and yield -1.
        if (slotId >= start && slotId < start + 9) {
            return slotId - start;
        }

        return -1;
    }

    private static CanStashBlockEntity stashAt(Inventory inventory, BlockPos pos) {
        // Throws instead of returning null, so a menu is never built without a stash.
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof CanStashBlockEntity found) {
            return found;
        }

        throw new IllegalStateException("Can stash missing at " + pos);
    }

    public CanStashBlockEntity getStash() {
        return stash;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Every click type on a template slot, shift-clicks and number-key swaps included, is
        // handled here and never reaches the default item-moving logic.
        if (slotId >= 0 && slotId < CanStashBlockEntity.SLOT_COUNT) {
            if (stash.getMode() != CanStashBlockEntity.Mode.ITEMS) {
                return;
            }

            ItemStack carried = m_142621_();

            // With an empty cursor, only a left click (button 0) clears the template; a right
            // click leaves it as it is.
            if (carried.m_41619_()) {
                if (button == 0) {
                    stash.placeTemplate(slotId, ItemStack.f_41583_);
                    m_38946_();
                }

                return;
            }

            // A copy of the carried stack is handed to placeTemplate while the cursor keeps its
            // items, so nothing is used up.
            stash.placeTemplate(slotId, carried.m_41777_());
            m_38946_();
            return;
        }

        // Tool clicks follow the same copy-or-clear rule as templates, but they depend on
        // requiresTool instead of the mode.
        int toolSlot = toolIndex(slotId);

        if (toolSlot >= 0) {
            if (!stash.requiresTool()) {
                return;
            }

            ItemStack carried = m_142621_();

            if (carried.m_41619_()) {
                if (button == 0) {
                    stash.placeTool(toolSlot, ItemStack.f_41583_);
                    m_38946_();
                }

                return;
            }

            stash.placeTool(toolSlot, carried.m_41777_());
            m_38946_();
            return;
        }

        // Only player inventory slots, and ids outside the menu such as clicks beyond the window,
        // get the default behaviour.
        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // A shift-click from the player's inventory copies the stack into the first empty template
        // slot without removing it. Returning an empty stack stops the shift-click from repeating.
        if (stash.getMode() != CanStashBlockEntity.Mode.ITEMS) {
            return ItemStack.f_41583_;
        }

        if (index >= CanStashBlockEntity.SLOT_COUNT) {
            ItemStack stack = f_38839_.get(index).m_7993_();

            if (!stack.m_41619_()) {
                for (int slot = 0; slot < CanStashBlockEntity.SLOT_COUNT; slot++) {
                    if (stash.getTemplate().getStackInSlot(slot).m_41619_()) {
                        stash.placeTemplate(slot, stack.m_41777_());
                        break;
                    }
                }
            }
        } else if (index >= 0) {
            stash.placeTemplate(index, ItemStack.f_41583_);
        }

        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The 64.0 bound is a squared distance from the block centre, so the player must stay
        // within 8 blocks.
        return stash.m_58904_() != null && CanStashBlock.isSearchable(stash.m_58904_().m_8055_(stash.m_58899_()))
                && player.m_20238_(Vec3.m_82512_(stash.m_58899_())) <= 64.0D
                && CanStashBlockEntity.canConfigure(player);
    }
}
