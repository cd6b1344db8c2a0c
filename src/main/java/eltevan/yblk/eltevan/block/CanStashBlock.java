package eltevan.yblk.eltevan.block;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.client.PropBreakParticles;
import eltevan.yblk.eltevan.registry.ModTags;

/**
 * Base stash block: a horizontal FACING turned toward the placing player and a LOOTED flag the
 * block entity sets when the stash is opened or refilled. Searching is the client's held use
 * (CanStashSearch); a plain use only opens the config menu for players who may configure.
 */
public class CanStashBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty LOOTED = BooleanProperty.m_61465_("looted");

    public CanStashBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state is facing north and not looted; placement replaces the facing.
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH).m_61124_(LOOTED, false));
    }

    /**
     * A state can be searched when its block is in the prop container tag and carries LOOTED.
     */
    public static boolean isSearchable(BlockState state) {
        return state.m_204336_(ModTags.PROP_CONTAINER) && state.m_61138_(LOOTED);
    }

    /**
     * Furniture keeps the facing it was placed with; other stashes are turned on each refill.
     */
    public boolean usesPlayerFacing() {
        // Base stashes answer false, so they take a fresh facing when refilled.
        return false;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here, or the default state above cannot set them.
        builder.m_61104_(FACING, LOOTED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The front faces the player who places it.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_()).m_61124_(LOOTED, false);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The block entity picks its registered type from the state.
        return new CanStashBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Every stash type shares the one block entity class, so the ticker matches by class
        // rather than by one registered type. Server only.
        return level.f_46443_ ? null : (tickLevel, tickPos, tickState, blockEntity) -> {
            // The class check also skips any block entity of another class found at the position.
            if (blockEntity instanceof CanStashBlockEntity stash) {
                CanStashBlockEntity.serverTick(tickLevel, tickPos, tickState, stash);
            }
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // PASS leaves the use free for the held search on the client.
        if (!CanStashBlockEntity.canConfigure(player)) {
            return InteractionResult.PASS;
        }
        // Only the server opens the menu; the client just reports the use as handled.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof CanStashBlockEntity stash) {
            // The position goes along as extra data; CanStashConfigMenu's client constructor
            // reads it back.
            NetworkHooks.openScreen(serverPlayer, stash, pos);
        }
        // Every configurator reaches this, even when no stash block entity was found, so their use
        // never falls through to other handling.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void initializeClient(Consumer<IClientBlockExtensions> consumer) {
        // Client-side block behaviour comes from PropBreakParticles.EXTENSION.
        consumer.accept(PropBreakParticles.EXTENSION);
    }
}
