// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A named player with an inventory, abilities, the open menu and the messages it was shown. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private ItemStack offhand = ItemStack.EMPTY;
    /** The player's own inventory menu (set by whoever builds it); containerMenu falls back to it. */
    @Nullable
    public AbstractContainerMenu inventoryMenu;
    @Nullable
    public AbstractContainerMenu containerMenu;
    @Nullable
    public AbstractContainerMenu f_36096_;
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public final Inventory m_150109_() {
        return getInventory();
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public final Abilities m_150110_() {
        return getAbilities();
    }

    /** Sets containerMenu and f_36096_ together. */
    public void setContainerMenu(@Nullable AbstractContainerMenu menu) {
        containerMenu = menu;
        f_36096_ = menu;
    }

    /** Closes the open menu (its removed hook runs) and goes back to the inventory menu. */
    public void closeContainer() {
        if (containerMenu != null && containerMenu != inventoryMenu) containerMenu.m_6877_(this);
        setContainerMenu(inventoryMenu);
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : offhand;
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.OFF_HAND) offhand = stack;
        else if (inventory.selected >= 0 && inventory.selected < 9) inventory.setItem(inventory.selected, stack);
    }

    /**
     * actionBar is ignored and nothing is shown; the game sends the message to the player.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    public final void m_5661_(Component message, boolean actionBar) {
        displayClientMessage(message, actionBar);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /** Throws the stack from the player's eyes; the item entity joins the level on the server side. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrower) {
        if (stack.isEmpty()) return null;
        // includeThrower is ignored and no throw motion is set; the game does both.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3D, getZ(), stack);
        entity.setPickUpDelay(40);
        if (!level().isClientSide) level().addFreshEntity(entity);
        return entity;
    }

    @Nullable
    public final ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        return drop(stack, includeThrower);
    }
}
