/*
 * Registers thirteen sound events under eltevan through one helper that turns a bare name into
 * both the registry name and the sound's location.
 */
package eltevan.yblk.eltevan.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Sound events keyed by "eltevan:<name>"; each name must have a matching entry in sounds.json or
 * the event plays nothing.
 */
public class ModSounds {
    /**
     * Nothing here exists until this register is attached to the mod event bus; the fields only
     * hold lazy handles.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "eltevan");

    public static final RegistryObject<SoundEvent> WOOD_SOUND    = register("wood_sound");
    public static final RegistryObject<SoundEvent> ZIP           = register("zip");
    public static final RegistryObject<SoundEvent> CANSTASH      = register("canstash");
    public static final RegistryObject<SoundEvent> BOXES         = register("boxes");
    public static final RegistryObject<SoundEvent> CLOTH         = register("cloth");
    public static final RegistryObject<SoundEvent> TOOLBOX       = register("toolbox");
    public static final RegistryObject<SoundEvent> WASTE_DRUM    = register("waste_drum");
    public static final RegistryObject<SoundEvent> SAFE          = register("safe");
    public static final RegistryObject<SoundEvent> METAL_SCRAP   = register("metal_scrap");
    public static final RegistryObject<SoundEvent> PLASTIC       = register("plastic");
    public static final RegistryObject<SoundEvent> PAPER         = register("paper");
    public static final RegistryObject<SoundEvent> DRESSER       = register("dresser");
    public static final RegistryObject<SoundEvent> DRAWER        = register("drawer");

    /**
     * The private constructor keeps this class a holder of static handles only.
     */
    private ModSounds() {}

    /**
     * The same name feeds the registry key and the ResourceLocation passed to m_262824_, so the
     * two always match. For example, "zip" yields registry name eltevan:zip and location
     * eltevan:zip.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("eltevan", name)));
    }
}
