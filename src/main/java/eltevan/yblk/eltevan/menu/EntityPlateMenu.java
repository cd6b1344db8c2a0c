/*
 * Carries an entity plate block entity to a configuration screen, with no item slots, and finds
 * the plate from the BlockPos sent when the menu opens. The menu stays valid only while the block
 * at that position is still an entity plate, the player is within 8 blocks of its centre, and the
 * player passes the plate's configuration check.
 */
package eltevan.yblk.eltevan.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import eltevan.yblk.eltevan.blockentity.EntityPlateBlockEntity;
import eltevan.yblk.eltevan.registry.ModBlocks;
import eltevan.yblk.eltevan.registry.ModMenus;

public class EntityPlateMenu extends AbstractContainerMenu {
    private final EntityPlateBlockEntity plate;

    public EntityPlateMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, plateAt(inventory, data.m_130135_()));
    }

    public EntityPlateMenu(int id, Inventory inventory, EntityPlateBlockEntity plate) {
        super(ModMenus.ENTITY_PLATE.get(), id);
        this.plate = plate;
    }

    public EntityPlateBlockEntity getPlate() {
        return plate;
    }

    private static EntityPlateBlockEntity plateAt(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof EntityPlateBlockEntity found) {
            return found;
        }

        throw new IllegalStateException("Entity plate missing at " + pos);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // With no slots there is nothing to shift-click, so an empty stack is always returned.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return plate.m_58904_() != null && plate.m_58904_().m_8055_(plate.m_58899_()).m_60713_(ModBlocks.ENTITY_PLATE.get())
                && player.m_20238_(Vec3.m_82512_(plate.m_58899_())) <= 64.0D
                && EntityPlateBlockEntity.canConfigure(player);
    }
}
