// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hooks under two names: the host calls the readable one, whose default calls the SRG one, so overriding
 * either works (saveAdditional/m_183515_, load/m_142466_, getUpdateTag/m_5995_, getUpdatePacket/m_58483_).
 */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level level;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos worldPosition;
    protected final BlockPos f_58858_;
    protected boolean remove;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.f_58858_ = worldPosition;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    @Nullable
    public Level m_58904_() {
        return getLevel();
    }

    public void setLevel(Level level) {
        this.level = level;
        this.f_58857_ = level;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockPos m_58899_() {
        return getBlockPos();
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public BlockState m_58900_() {
        return getBlockState();
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    /**
     * This does nothing here; the game marks the chunk as needing a save and updates neighbouring
     * comparators.
     */
    public void setChanged() {
    }

    public void m_6596_() {
        setChanged();
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        remove = true;
    }

    public void clearRemoved() {
        remove = false;
    }

    protected void saveAdditional(CompoundTag tag) {
        m_183515_(tag);
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public void load(CompoundTag tag) {
        m_142466_(tag);
    }

    public void m_142466_(CompoundTag tag) {
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    public CompoundTag m_187482_() {
        return saveWithoutMetadata();
    }

    public CompoundTag getUpdateTag() {
        return m_5995_();
    }

    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    @Nullable
    public Packet<?> getUpdatePacket() {
        return m_58483_();
    }

    @Nullable
    public Packet<?> m_58483_() {
        return null;
    }

    /** Forge: the client receives the update packet. */
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.getTag();
        if (tag != null) load(tag);
    }

    /** Forge: the client receives the update tag (chunk data). */
    public void handleUpdateTag(CompoundTag tag) {
        load(tag);
    }
}
