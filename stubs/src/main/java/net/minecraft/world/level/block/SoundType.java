// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, SoundEvents.WOOD_HIT, SoundEvents.WOOD_PLACE);
    public static final SoundType f_56736_ = WOOD;
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, SoundEvents.STONE_HIT, SoundEvents.STONE_PLACE);
    public static final SoundType f_56742_ = STONE;
    public static final SoundType METAL = new SoundType(1.0F, 1.5F, SoundEvents.METAL_HIT, SoundEvents.METAL_PLACE);
    public static final SoundType f_56743_ = METAL;
    public static final SoundType WOOL = new SoundType(1.0F, 1.0F, SoundEvents.WOOL_HIT, SoundEvents.WOOL_PLACE);
    public static final SoundType f_56745_ = WOOL;
    private final float volume;
    private final float pitch;
    private final SoundEvent hitSound;
    private final SoundEvent placeSound;

    /**
     * This holds only the hit and place sounds, unlike the game's SoundType, which also carries
     * break, step and fall sounds.
     */
    public SoundType(float volume, float pitch, SoundEvent hitSound, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.hitSound = hitSound;
        this.placeSound = placeSound;
    }

    public float getVolume() {
        return volume;
    }

    public float m_56773_() {
        return getVolume();
    }

    public float getPitch() {
        return pitch;
    }

    public float m_56774_() {
        return getPitch();
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }

    public SoundEvent m_56778_() {
        return getHitSound();
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
