// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    public boolean swinging;
    @Nullable
    public InteractionHand swingingArm;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public final ItemStack m_21120_(InteractionHand hand) {
        return getItemInHand(hand);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public final void m_21008_(InteractionHand hand, ItemStack stack) {
        setItemInHand(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
    }

    public final void m_6674_(InteractionHand hand) {
        swing(hand);
    }

    /** The item in that hand broke: plays the break sound. */
    public void broadcastBreakEvent(InteractionHand hand) {
        // The game sends an entity event so clients show break particles and play the sound; this
        // stub plays only the sound, straight from the level.
        if (level() != null) level().playSound(null, blockPosition(), SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.8F, 0.8F + level().random.nextFloat() * 0.4F);
    }
}
