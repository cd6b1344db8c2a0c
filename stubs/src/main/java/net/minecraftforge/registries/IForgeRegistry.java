// Stand-in for the Forge 47 API (not the game).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** A Forge view of a vanilla registry: DeferredRegister.create takes its key. */
public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();
}
