package eltevan.yblk.eltevan.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;
import eltevan.yblk.eltevan.registry.ModBlockEntities;

/**
 * One pixel thick plate on a floor or a wall. FACING is the clicked face: UP on a floor, the
 * wall's face otherwise (LootPlateRenderer has no pose for DOWN, so ceilings are refused).
 * CONFIGURED is set by the block entity; a configured plate hides its model and the renderer
 * draws it only for players holding a plate.
 */
public class LootPlateBlock extends BaseEntityBlock {
    public static final BooleanProperty CONFIGURED = BooleanProperty.m_61465_("configured");
    /**
     * DOWN is not among the allowed values, so no state can face it and SHAPES always has an
     * entry.
     */
    public static final DirectionProperty FACING = DirectionProperty.m_61549_("facing",
            Direction.UP, Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    /**
     * The plate lies against the block it was placed on, so a plate facing NORTH sits on the south
     * edge of its space.
     */
    private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

    static {
        // Boxes are in pixels, each one pixel deep against the supporting block; UP lies on the
        // floor from y 0 to 1.
        SHAPES.put(Direction.UP, Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 1.0D, 16.0D));
        SHAPES.put(Direction.NORTH, Block.m_49796_(0.0D, 0.0D, 15.0D, 16.0D, 16.0D, 16.0D));
        SHAPES.put(Direction.SOUTH, Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 1.0D));
        SHAPES.put(Direction.EAST, Block.m_49796_(0.0D, 0.0D, 0.0D, 1.0D, 16.0D, 16.0D));
        // WEST spans x 15 to 16, against the supporting block to the east.
        SHAPES.put(Direction.WEST, Block.m_49796_(15.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D));
    }

    public LootPlateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New plates are unconfigured and lie on the floor until placement sets the clicked face.
        m_49959_(m_49966_().m_61124_(CONFIGURED, false).m_61124_(FACING, Direction.UP));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CONFIGURED, FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Returning null refuses placement against a ceiling.
        if (face == Direction.DOWN) {
            return null;
        }
        return m_49966_().m_61124_(FACING, face).m_61124_(CONFIGURED, false);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Never null, because FACING cannot be DOWN.
        return SHAPES.get(state.m_61143_(FACING));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // A configured plate draws no block model, so only the renderer can show it.
        return state.m_61143_(CONFIGURED) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new LootPlateBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // No ticker on the client; on the server only the loot plate's registered type gets one.
        return level.f_46443_ ? null : m_152132_(blockEntityType, ModBlockEntities.LOOT_PLATE.get(), (tickLevel, tickPos, tickState, blockEntity) -> LootPlateBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without its block entity the plate does nothing.
        if (!(level.m_7702_(pos) instanceof LootPlateBlockEntity plate)) {
            return InteractionResult.PASS;
        }
        // Configurators always open the settings and never pick up the shown item.
        if (LootPlateBlockEntity.canConfigure(player)) {
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                // LootPlateMenu's client constructor reads the position from the extra data.
                NetworkHooks.openScreen(serverPlayer, plate, pos);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (level.f_46443_) {
            // The client copy knows the shown item from the last sync; the server decides.
            return plate.getDisplayedItem().m_41619_() ? InteractionResult.PASS : InteractionResult.SUCCESS;
        }
        // CONSUME only when the pickup happened; a failed pickup passes the use on.
        return plate.tryPickup(player) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }
}
