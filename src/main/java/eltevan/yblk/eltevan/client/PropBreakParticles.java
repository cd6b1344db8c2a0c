package eltevan.yblk.eltevan.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;

/**
 * Builds break/destroy particles for props. Each block breaks into a small grid of
 * {@link TerrainParticle}s spread over the block's shape bounds, rather than over a full cube.
 */
public final class PropBreakParticles {

    public static final IClientBlockExtensions EXTENSION = new IClientBlockExtensions() {
        @Override
        public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos,
                                         ParticleEngine manager) {
            if (!(level instanceof ClientLevel clientLevel)) {
                // Returning true tells the engine the effect was handled, which suppresses the
                // default destroy particles on every side.
                return true; // server side: no particles to spawn
            }
            // Per-block bounding box (not a full cube) so the grid covers only the model's extent.
            // An empty shape has no bounds, so it falls back to the full block.
            VoxelShape shape = state.m_60808_(level, pos);
            AABB bb = shape.m_83281_() ? Shapes.m_83144_().m_83215_() : shape.m_83215_();
            // Each extent is floored at a quarter block, so a very thin shape still gets a spread
            // of particles instead of collapsing onto one plane.
            double dx = Math.max(bb.f_82291_ - bb.f_82288_, 0.25);
            double dy = Math.max(bb.f_82292_ - bb.f_82289_, 0.25);
            double dz = Math.max(bb.f_82293_ - bb.f_82290_, 0.25);

            // One particle per ~1/4 block of model extent per axis, clamped to stay light.
            int nx = Math.min(4, Math.max(2, Mth.m_14165_(dx / 0.25)));
            int ny = Math.min(4, Math.max(2, Mth.m_14165_(dy / 0.25)));
            int nz = Math.min(4, Math.max(2, Mth.m_14165_(dz / 0.25)));
            for (int x = 0; x < nx; x++) {
                for (int y = 0; y < ny; y++) {
                    for (int z = 0; z < nz; z++) {
                        // Cell centres as fractions of the extent, e.g. with nx = 4 these are
                        // 0.125, 0.375, 0.625, 0.875.
                        double px = (x + 0.5) / nx;
                        double py = (y + 0.5) / ny;
                        double pz = (z + 0.5) / nz;
                        // Velocity points outward from the centre of the grid.
                        net.minecraft.client.particle.Particle particle = new TerrainParticle(
                                clientLevel,
                                pos.m_123341_() + px * dx + bb.f_82288_,
                                pos.m_123342_() + py * dy + bb.f_82289_,
                                pos.m_123343_() + pz * dz + bb.f_82290_,
                                px - 0.5, py - 0.5, pz - 0.5,
                                state, pos).updateSprite(state, pos);
                        manager.m_107344_(particle);
                    }
                }
            }
            // True here too, so vanilla's full-cube particles are never added on top of this grid.
            return true;
        }
    };

    private PropBreakParticles() {
    }
}
