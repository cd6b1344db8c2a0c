/*
 * Builds the configuration container for a loot plate. It holds a 3×9 grid of template slots over
 * the plate's template handler, followed by the player's 27 inventory and 9 hotbar slots, shifted
 * down by SETTINGS_PIXELS plus TOP_EXTRA. Template slots act as ghost slots: clicks and
 * shift-clicks store copies of stacks in the plate and never move items. Both are ignored unless
 * the plate is in ITEMS mode, which is also the only time the template slots are shown. The menu
 * stays open while the block is still a loot plate, the player is within 8 blocks, and the player
 * passes the plate's configuration check.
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

import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;
import eltevan.yblk.eltevan.registry.ModBlocks;
import eltevan.yblk.eltevan.registry.ModMenus;

public class LootPlateMenu extends AbstractContainerMenu {
    public static final int SETTINGS_PIXELS = 24;
    public static final int TOP_EXTRA = 10;

    private final LootPlateBlockEntity plate;

    public LootPlateMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // Client constructor: whoever opens the menu must write the plate's BlockPos into the
        // buffer.
        this(id, inventory, plateAt(inventory, data.m_130135_()));
    }

    public LootPlateMenu(int id, Inventory inventory, LootPlateBlockEntity plate) {
        super(ModMenus.LOOT_PLATE.get(), id);
        this.plate = plate;

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                int slot = column + row * 9;

                m_38897_(new SlotItemHandler(plate.getTemplate(), slot, 8 + column * 18, 28 + row * 18) {
                    @Override
                    public boolean m_6659_() {
                        // Outside ITEMS mode the template slots are inactive, so the screen
                        // neither draws them nor lets the player use them.
                        return plate.getMode() == LootPlateBlockEntity.Mode.ITEMS;
                    }
                });
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // With 24 + 10 extra pixels, the inventory rows sit at y 119, 137 and 155, and the
                // hotbar sits at 177.
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 85 + row * 18 + SETTINGS_PIXELS + TOP_EXTRA));
            }
        }

        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, 8 + column * 18, 143 + SETTINGS_PIXELS + TOP_EXTRA));
        }
    }

    private static LootPlateBlockEntity plateAt(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof LootPlateBlockEntity found) {
            return found;
        }

        throw new IllegalStateException("Loot plate missing at " + pos);
    }

    public LootPlateBlockEntity getPlate() {
        return plate;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Every click type on a template slot ends here, so no item ever leaves the cursor or the
        // inventory for a template.
        if (slotId >= 0 && slotId < LootPlateBlockEntity.SLOT_COUNT) {
            if (plate.getMode() != LootPlateBlockEntity.Mode.ITEMS) {
                return;
            }

            ItemStack carried = m_142621_();

            if (carried.m_41619_()) {
                // With an empty cursor, a left click clears the template and a right click does
                // nothing; a carried stack is copied in instead.
                if (button == 0) {
                    plate.placeTemplate(slotId, ItemStack.f_41583_);
                    m_38946_();
                }

                return;
            }

            plate.placeTemplate(slotId, carried.m_41777_());
            m_38946_();
            return;
        }

        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Outside ITEMS mode, shift-clicks do nothing at all.
        if (plate.getMode() != LootPlateBlockEntity.Mode.ITEMS) {
            return ItemStack.f_41583_;
        }

        if (index >= LootPlateBlockEntity.SLOT_COUNT) {
            ItemStack stack = f_38839_.get(index).m_7993_();

            if (!stack.m_41619_()) {
                // Fills the first empty template with a copy of the stack; if every template is
                // filled, the shift-click does nothing.
                for (int slot = 0; slot < LootPlateBlockEntity.SLOT_COUNT; slot++) {
                    if (plate.getTemplate().getStackInSlot(slot).m_41619_()) {
                        plate.placeTemplate(slot, stack.m_41777_());
                        break;
                    }
                }
            }
        } else if (index >= 0) {
            plate.placeTemplate(index, ItemStack.f_41583_);
        }

        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The 64.0 bound is a squared distance, which keeps the player within 8 blocks of the
        // plate's centre.
        return plate.m_58904_() != null && plate.m_58904_().m_8055_(plate.m_58899_()).m_60713_(ModBlocks.LOOT_PLATE.get())
                && player.m_20238_(Vec3.m_82512_(plate.m_58899_())) <= 64.0D
                && LootPlateBlockEntity.canConfigure(player);
    }
}
