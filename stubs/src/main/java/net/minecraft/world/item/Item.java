// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** The item of each block (filled by BlockItem). */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    private final int maxDamage;
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean canBeDepleted() {
        return maxDamage > 0;
    }

    public String getDescriptionId() {
        if (descriptionId != null) return descriptionId;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        String made = "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        // The game caches the id on the first call, registered or not; this stub caches it only
        // when the key maps back to this item.
        if (BuiltInRegistries.ITEM.get(id) == this) descriptionId = made;
        return made;
    }

    public String getDescriptionId(ItemStack stack) {
        return getDescriptionId();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId(stack));
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public ItemStack m_7968_() {
        return getDefaultInstance();
    }

    /** Tooltip lines below the name; override either name. */
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        m_7373_(stack, level, tooltip, flag);
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Right-click with the item in hand (not at a block); override either name. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return m_7203_(level, player, hand);
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The game's default starts eating when the item is food; this stub has no food and always
        // passes.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    /** Right-click with the item at a block; override either name. */
    public InteractionResult useOn(UseOnContext context) {
        return m_6225_(context);
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        // The game returns only the key's path; this stub gives the full id, or unregistered.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return BuiltInRegistries.ITEM.get(id) == this ? id.toString() : "unregistered";
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Properties stacksTo(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = size;
            return this;
        }

        public Properties m_41487_(int size) {
            return stacksTo(size);
        }

        public Properties durability(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }
    }
}
