// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    default BlockState m_8055_(BlockPos pos) {
        return getBlockState(pos);
    }

    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    @Nullable
    default BlockEntity m_7702_(BlockPos pos) {
        return getBlockEntity(pos);
    }
}
