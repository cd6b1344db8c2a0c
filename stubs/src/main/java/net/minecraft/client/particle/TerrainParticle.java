// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A block-textured particle. */
public class TerrainParticle extends Particle {
    public final BlockState state;
    public BlockPos pos;

    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, BlockState state, BlockPos pos) {
        super(level, x, y, z, xd, yd, zd);
        this.state = state;
        this.pos = pos;
    }

    /** Forge: takes the sprite from the block at pos; here only the position is kept. */
    public TerrainParticle updateSprite(BlockState state, BlockPos pos) {
        this.pos = pos;
        return this;
    }
}
