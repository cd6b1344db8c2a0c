// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.block;

public enum RenderShape {
    /**
     * Lacks the game's ENTITYBLOCK_ANIMATED.
     */
    INVISIBLE, MODEL
}
