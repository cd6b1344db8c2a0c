/*
 * Edits the loot book held in one hand through a container whose 54 template slots show one page
 * of the book's entries, followed by the player's inventory and hotbar. The LootBookData read from
 * the held stack is the source of truth. Clicks and shift-clicks place copies into it, showPage
 * and showSlot refresh the template handler and the synced values array from it, and save writes
 * it back into the held stack's tag. The suppress flag stops those refreshes from flowing back
 * into the book through the handler's change callback. Per-slot counts, chance and random damage
 * reach the client only through the int data slots.
 */
package eltevan.yblk.eltevan.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import eltevan.yblk.eltevan.item.LootBookData;
import eltevan.yblk.eltevan.registry.ModItems;
import eltevan.yblk.eltevan.registry.ModMenus;

public class LootBookMenu extends AbstractContainerMenu {
    public static final int HEADER = 22;
    public static final int PAGE_BAR = 18;
    public static final int SLOT_X = 8;
    public static final int SLOT_Y = 40;
    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = 179;

    /**
     * The opening player, used to find the held book on each save and, through its type, to tell
     * the server side from the client side.
     */
    private final Player player;
    private final InteractionHand hand;
    private final LootBookData book = new LootBookData();
    // Page, page count, then min, max, chance and random damage for each slot.
    private final int[] values = new int[2 + LootBookData.PAGE_SIZE * 4];
    /**
     * True while the menu itself rewrites the template handler, so those writes are not copied
     * back into the book.
     */
    private boolean suppress;

    private final ItemStackHandler templates = new ItemStackHandler(LootBookData.PAGE_SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            // On the client, the server's slot updates are only shown: the server places into the book.
            if (suppress || !(player instanceof ServerPlayer)) {
                return;
            }

            // Any other server-side change to a template is stored in the book, its values are
            // refreshed, and the held item is saved.
            book.place(slot, getStackInSlot(slot));
            writeSlot(slot);
            save();
        }
    };

    public LootBookMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // Client constructor: whoever opens the menu must write the hand as an enum into the
        // buffer.
        this(id, inventory, data.m_130066_(InteractionHand.class));
    }

    public LootBookMenu(int id, Inventory inventory, InteractionHand hand) {
        super(ModMenus.LOOT_BOOK.get(), id);
        this.player = inventory.f_35978_;
        this.hand = hand;

        ItemStack stack = inventory.f_35978_.m_21120_(hand);

        // A held stack that has no tag, or is not a loot book, leaves the book at its defaults.
        if (stack.m_150930_(ModItems.LOOT_BOOK.get()) && stack.m_41782_()) {
            book.read(stack.m_41783_());
        }

        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 9; column++) {
                int slot = column + row * 9;

                m_38897_(new SlotItemHandler(templates, slot, SLOT_X + column * 18, SLOT_Y + row * 18));
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, column + row * 9 + 9, INVENTORY_X + column * 18, INVENTORY_Y + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, INVENTORY_X + column * 18, INVENTORY_Y + 58));
        }

        // The values array is sent to the client index by index. On the client, set writes
        // straight into the local array, which the accessors below read.
        m_38884_(new ContainerData() {
            @Override
            public int m_6413_(int index) {
                return values[index];
            }

            @Override
            public void m_8050_(int index, int value) {
                values[index] = value;
            }

            @Override
            public int m_6499_() {
                return values.length;
            }
        });

        // Fills the templates and values from the book's current page once all item slots and data
        // slots exist.
        showPage(book.page());
    }

    public LootBookData book() {
        return book;
    }

    public int page() {
        return values[0];
    }

    public int pageCount() {
        return values[1];
    }

    /**
     * For slot 3, the entry occupies indices 14 to 17: min, max, chance, then random damage stored
     * as 1 or 0.
     */
    public int countMin(int slot) {
        return values[2 + slot * 4];
    }

    public int countMax(int slot) {
        return values[3 + slot * 4];
    }

    public int chance(int slot) {
        return values[4 + slot * 4];
    }

    public boolean randomDamage(int slot) {
        return values[5 + slot * 4] != 0;
    }

    public ItemStack template(int slot) {
        return templates.getStackInSlot(slot);
    }

    public void setEntry(int slot, int min, int max, int chance, boolean randomDamage, String tag, String pick) {
        // Ignored for ids outside the page or for a slot with no template item, so settings are
        // only stored for existing entries.
        if (slot < 0 || slot >= LootBookData.PAGE_SIZE || templates.getStackInSlot(slot).m_41619_()) {
            return;
        }

        book.setEntry(slot, min, max, chance, randomDamage, tag, pick);
        // The template is reloaded from the book entry, so the slot shows whatever the book
        // stored.
        showSlot(slot);
        save();
    }

    public void setName(String name) {
        book.setName(name);
        save();
    }

    public void movePage(int direction) {
        // A negative direction opens the previous page, and zero or a positive one opens the next.
        // Nothing is redrawn or saved if the book could not turn.
        boolean moved = direction < 0 ? book.openPrevious() : book.openNext();

        if (moved) {
            showPage(book.page());
            save();
        }
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (slotId >= 0 && slotId < LootBookData.PAGE_SIZE) {
            // Only plain pickup clicks edit a template; shift-clicks, number keys, throws and
            // drags on template slots are dropped.
            if (clickType != ClickType.PICKUP) {
                return;
            }

            ItemStack carried = m_142621_();

            if (carried.m_41619_()) {
                // An empty cursor clears the entry only on a left click. A carried stack is copied
                // in and stays on the cursor.
                if (button == 0) {
                    book.place(slotId, ItemStack.f_41583_);
                    showSlot(slotId);
                    save();
                }

                return;
            }

            book.place(slotId, carried.m_41777_());
            showSlot(slotId);
            save();
            return;
        }

        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-clicking a player stack copies it into the first empty template on the page
        // without taking it from the inventory. The empty return stops the move from repeating.
        if (index >= LootBookData.PAGE_SIZE) {
            ItemStack stack = f_38839_.get(index).m_7993_();

            if (!stack.m_41619_()) {
                for (int slot = 0; slot < LootBookData.PAGE_SIZE; slot++) {
                    if (templates.getStackInSlot(slot).m_41619_()) {
                        book.place(slot, stack.m_41777_());
                        showSlot(slot);
                        save();
                        break;
                    }
                }
            }
        } else if (index >= 0) {
            book.place(index, ItemStack.f_41583_);
            showSlot(index);
            save();
        }

        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Checks only that the same hand still holds some loot book, not the stack the menu was
        // opened with.
        return player.m_21120_(hand).m_150930_(ModItems.LOOT_BOOK.get());
    }

    private void showPage(int page) {
        suppress = true;

        for (int slot = 0; slot < LootBookData.PAGE_SIZE; slot++) {
            // Each template is a copy of the book entry's stack, so later handler writes do not
            // share the book's own stack.
            templates.setStackInSlot(slot, book.entry(slot).stack().m_41777_());
            writeSlot(slot);
        }

        suppress = false;
        values[0] = page;
        values[1] = book.pageCount();
        m_38946_();
    }

    private void showSlot(int slot) {
        suppress = true;
        templates.setStackInSlot(slot, book.entry(slot).stack().m_41777_());
        // Suppress is cleared before writeSlot, which only touches values and not the handler.
        suppress = false;
        writeSlot(slot);
        m_38946_();
    }

    private void writeSlot(int slot) {
        LootBookData.Entry entry = book.entry(slot);

        // Same layout as the accessors: four ints per slot after the two page fields.
        values[2 + slot * 4] = entry.min();
        values[3 + slot * 4] = entry.max();
        values[4 + slot * 4] = entry.chance();
        values[5 + slot * 4] = entry.randomDamage() ? 1 : 0;
    }

    private void save() {
        // Saves only while the hand still holds a loot book; otherwise the changes stay in the
        // menu's copy of the book.
        ItemStack stack = player.m_21120_(hand);

        if (!stack.m_150930_(ModItems.LOOT_BOOK.get())) {
            return;
        }

        // Creates the tag if the stack has none.
        book.write(stack.m_41784_());

        if (player instanceof ServerPlayer serverPlayer) {
            // On the server, the written stack is set back into the same hand.
            serverPlayer.m_21008_(hand, stack);
        }

        m_38946_();
    }

    public static final class Provider implements MenuProvider {
        private final InteractionHand hand;

        public Provider(InteractionHand hand) {
            this.hand = hand;
        }

        @Override
        public Component m_5446_() {
            // The title comes from the loot book item's translation key.
            return Component.m_237115_("item.eltevan.loot_book");
        }

        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            // The server-side menu gets the hand directly, while the client rebuilds it from the
            // hand written to the buffer.
            return new LootBookMenu(id, inventory, hand);
        }
    }
}
