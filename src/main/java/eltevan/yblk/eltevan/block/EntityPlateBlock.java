/*
 * A one pixel high floor plate with a fixed outline. Its block entity does the spawning on server
 * ticks, and players who pass the block entity's canConfigure check can open its settings menu.
 */
package eltevan.yblk.eltevan.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import eltevan.yblk.eltevan.blockentity.EntityPlateBlockEntity;
import eltevan.yblk.eltevan.registry.ModBlockEntities;

/**
 * One pixel thick floor plate that spawns entities around itself. Only players who may configure
 * interact with it, through the settings menu.
 */
public class EntityPlateBlock extends BaseEntityBlock {
    /**
     * Full 16 by 16 footprint and 1 of 16 pixels high, in block pixel units.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 1.0D, 16.0D);

    public EntityPlateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The block declares no state properties, so the same shape serves every state.
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EntityPlateBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Client levels get no ticker, so waves only ever spawn on the server. There the tick goes
        // through m_152132_ with the registered entity plate type and reaches
        // EntityPlateBlockEntity.serverTick.
        return level.f_46443_ ? null : m_152132_(blockEntityType, ModBlockEntities.ENTITY_PLATE.get(), (tickLevel, tickPos, tickState, blockEntity) -> EntityPlateBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other player gets PASS, so for them the plate takes no part in the use.
        if (!EntityPlateBlockEntity.canConfigure(player)) {
            return InteractionResult.PASS;
        }
        // Only the server opens the menu, and only when the block entity at pos is an entity
        // plate. The client side just reports the outcome.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof EntityPlateBlockEntity plate) {
            // EntityPlateMenu's client constructor reads the position from the extra data.
            NetworkHooks.openScreen(serverPlayer, plate, pos);
        }
        // m_19078_ is given the side flag, so the client and the server each return a result for
        // the same use.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
