// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The server side level; block updates go to {@link #blockUpdateListener} (the host's client mirror). */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Called with the position and its block entity (null when none) on every sendBlockUpdated. */
    public BiConsumer<BlockPos, BlockEntity> blockUpdateListener;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** Reseeds the level's random (stand-in helper so a run can be repeated). */
    public void setSeed(long seed) {
        random.setSeed(seed);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public MinecraftServer m_7654_() {
        return getServer();
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Only feeds the listener; Minecraft queues the change for players tracking the chunk.
        if (blockUpdateListener != null) {
            blockUpdateListener.accept(pos, getBlockEntity(pos));
        }
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : entities()) {
            if (!entity.isRemoved() && entity.getUUID().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    public Entity m_8791_(UUID id) {
        return getEntity(id);
    }

    /** Advances the game time, runs block entity tickers and drops removed entities (stand-in helper). */
    public void tick() {
        gameTime++;
        tickBlockEntities();
        entities().removeIf(Entity::isRemoved);
    }
}
