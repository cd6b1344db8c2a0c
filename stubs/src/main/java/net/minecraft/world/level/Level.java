// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

/** Block states, block entities and entities in maps and lists; sounds played are recorded. */
public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final boolean f_46443_;
    public final RandomSource random = RandomSource.create();
    public final RandomSource f_46441_ = random;
    public long gameTime;
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public record PlayedSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
        this.f_46443_ = isClientSide;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public RandomSource getRandom() {
        return random;
    }

    public final RandomSource m_213780_() {
        return getRandom();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** All positions holding a block other than air. */
    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    /**
     * Sets the state; when the block changes, the old block entity goes and the new block (if an EntityBlock)
     * makes one. With flag UPDATE_CLIENTS, sendBlockUpdated runs.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        // Only UPDATE_CLIENTS is read; unlike the game, this stub notifies no neighbours, updates
        // no lighting and applies no build-height check.
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity existing = blockEntities.get(pos);
        if (old.getBlock() != state.getBlock() || existing == null) {
            if (existing != null) {
                existing.setRemoved();
                blockEntities.remove(pos);
            }
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.m_142194_(pos, state);
                if (created != null) setBlockEntity(created);
            }
        } else {
            existing.setBlockState(state);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public final boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // isMoving is ignored and the block always becomes air; the game instead leaves the
        // block's fluid behind, so water stays, and adds a moving flag.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored, so there are no drops, particles or break sound, unlike the game.
        return !getBlockState(pos).isAir() && removeBlock(pos, false);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** Puts a block entity at its position (replacing any), bound to this level. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
    }

    /** Tells clients about a block change; the server level sends it to its client mirror. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public final void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        sendBlockUpdated(pos, oldState, newState, flags);
    }

    /** Runs the ticker of every block entity whose block gives one. */
    public void tickBlockEntities() {
        for (BlockEntity blockEntity : blockEntities()) {
            if (blockEntity.isRemoved() || blockEntities.get(blockEntity.getBlockPos()) != blockEntity) continue;
            BlockState state = getBlockState(blockEntity.getBlockPos());
            tick(blockEntity, state.getTicker(this, blockEntity.getType()), state);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> void tick(BlockEntity blockEntity, @Nullable BlockEntityTicker<T> ticker, BlockState state) {
        if (ticker != null) ticker.tick(blockEntity.getLevel(), blockEntity.getBlockPos(), state, (T) blockEntity);
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This only records the sound; the game's server level sends it to nearby players other
        // than the given one.
        playedSounds.add(new PlayedSound(player, pos, sound, source, volume, pitch));
    }

    public final void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The point is rounded down to a block, so the recorded position loses its fraction, while
        // the game plays the sound at the exact point.
        playSound(player, BlockPos.containing(x, y, z), sound, source, volume, pitch);
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public final boolean m_7967_(Entity entity) {
        return addFreshEntity(entity);
    }

    /** The live list of entities in this level (removed entities leave it). */
    public List<Entity> entities() {
        return entities;
    }
}
