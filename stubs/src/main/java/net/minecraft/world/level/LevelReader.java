// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
