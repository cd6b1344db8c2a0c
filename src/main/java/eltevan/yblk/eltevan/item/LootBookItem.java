package eltevan.yblk.eltevan.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import eltevan.yblk.eltevan.menu.LootBookMenu;

/**
 * A book of loot templates. Using it opens the book's editor on the hand that holds it; all
 * of the book's data lives in the stack's NBT (see {@link LootBookData}).
 */
public class LootBookItem extends Item {
    public LootBookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Only the server opens the menu. The client call just returns the stack.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // The client menu reads the hand back from the extra data to find the same book.
            NetworkHooks.openScreen(serverPlayer, new LootBookMenu.Provider(hand), buf -> buf.m_130068_(hand));
        }

        // The same stack is returned on both sides, with the client-side check passed along.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
