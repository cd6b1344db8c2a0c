// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    /**
     * A plain Block, unlike the game's AirBlock.
     */
    public static final Block AIR = BuiltInRegistries.BLOCK.register(new ResourceLocation("air"),
            new Block(BlockBehaviour.Properties.of().noCollission().noLootTable()));
}
