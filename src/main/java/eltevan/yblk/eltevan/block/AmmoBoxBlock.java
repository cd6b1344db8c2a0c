/*
 * Gives a CanStashBlock subclass a VoxelShape chosen by two state values, LOOTED and FACING. Both
 * tables are computed once: buildShapes assembles the north-facing layout, approximating tilted
 * pieces with voxelX and its cell test containsX, and rotateClockwise then derives the other three
 * horizontal directions. A ticker that forwards to CanStashBlockEntity.serverTick is returned only
 * when the level's f_46443_ flag is false.
 */
package eltevan.yblk.eltevan.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.registry.ModBlockEntities;

public class AmmoBoxBlock extends CanStashBlock {
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public AmmoBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A true LOOTED value selects EMPTY_SHAPES and FACING keys into the table; only NORTH,
        // EAST, SOUTH and WEST have entries, so any other key would give null.
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(state.m_61143_(FACING));
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // m_152132_ is given the requested type, the AMMO_BOX type from ModBlockEntities, and a
        // lambda that passes all four arguments unchanged to serverTick.
        return level.f_46443_ ? null : m_152132_(blockEntityType, ModBlockEntities.AMMO_BOX.get(), (tickLevel, tickPos, tickState, blockEntity) -> CanStashBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        VoxelShape north;
        // The empty layout sits at z 1.2 to 11.2 instead of 3 to 13, and its body stops at y 6
        // instead of 7. Three voxelX pieces, turned -22.5 degrees about y 0.7, z 14.5, take the
        // place of the two flat top strips.
        if (empty) {
            north = Shapes.m_83124_(Block.m_49796_(2.0D, 0.0D, 1.2D, 4.0D, 1.0D, 11.2D),
                    Block.m_49796_(12.0D, 0.0D, 1.2D, 14.0D, 1.0D, 11.2D),
                    Block.m_49796_(1.0D, 1.0D, 1.2D, 15.0D, 6.0D, 11.2D),
                    Block.m_49796_(0.5D, 1.0D, 2.2D, 1.0D, 7.0D, 3.7D),
                    Block.m_49796_(0.5D, 1.0D, 8.7D, 1.0D, 7.0D, 10.2D),
                    Block.m_49796_(15.0D, 1.0D, 2.2D, 15.5D, 7.0D, 3.7D),
                    Block.m_49796_(15.0D, 1.0D, 8.7D, 15.5D, 7.0D, 10.2D),
                    voxelX(1.0D, 0.7D, 13.5D, 15.0D, 10.7D, 14.5D, 0.7D, 14.5D, -22.5D),
                    voxelX(3.0D, 0.7D, 14.5D, 5.0D, 10.7D, 15.0D, 0.7D, 14.5D, -22.5D),
                    voxelX(11.0D, 0.7D, 14.5D, 13.0D, 10.7D, 15.0D, 0.7D, 14.5D, -22.5D));
        } else {
            north = Shapes.m_83124_(Block.m_49796_(2.0D, 0.0D, 3.0D, 4.0D, 1.0D, 13.0D),
                    Block.m_49796_(12.0D, 0.0D, 3.0D, 14.0D, 1.0D, 13.0D),
                    Block.m_49796_(1.0D, 1.0D, 3.0D, 15.0D, 7.0D, 13.0D),
                    Block.m_49796_(0.5D, 1.0D, 4.0D, 1.0D, 7.0D, 5.5D),
                    Block.m_49796_(0.5D, 1.0D, 10.5D, 1.0D, 7.0D, 12.0D),
                    Block.m_49796_(15.0D, 1.0D, 4.0D, 15.5D, 7.0D, 5.5D),
                    Block.m_49796_(15.0D, 1.0D, 10.5D, 15.5D, 7.0D, 12.0D),
                    Block.m_49796_(3.0D, 7.0D, 3.0D, 5.0D, 7.5D, 13.0D),
                    Block.m_49796_(11.0D, 7.0D, 3.0D, 13.0D, 7.5D, 13.0D));
        }
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each put rotates the entry stored just before it, so this order matters: EAST is NORTH
        // turned once, SOUTH is turned twice and WEST three times.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Approximates a box tilted around the X axis with half-pixel voxels, merging runs along Z.
    private static VoxelShape voxelX(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, double originY, double originZ, double degrees) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        VoxelShape shape = Shapes.m_83040_();
        // Only x is limited to the box's range and to 0 to 16, because a turn about the X axis
        // leaves x unchanged; y and z sweep the full span because the tilt moves the box within
        // that plane.
        for (double x = Math.max(0.0D, minX); x < Math.min(16.0D, maxX); x += step) {
            for (double y = 0.0D; y < 16.0D; y += step) {
                Double runStart = null;
                for (double z = 0.0D; z <= 16.0D; z += step) {
                    // Cells are sampled at their centres. The extra pass at z 16 counts as
                    // outside, so a run that reaches the far edge is still closed; a runStart of
                    // null means no run is open.
                    boolean inside = z < 16.0D && containsX(y + step * 0.5D, z + step * 0.5D, minY, maxY, minZ, maxZ, originY, originZ, cos, sin);
                    if (inside && runStart == null) {
                        runStart = z;
                    } else if (!inside && runStart != null) {
                        // A whole run of inside cells along z becomes one box, which gives fewer
                        // boxes than one per cell.
                        shape = Shapes.m_83148_(shape, Block.m_49796_(x, y, runStart, Math.min(16.0D, x + step), Math.min(16.0D, y + step), z), BooleanOp.f_82695_);
                        runStart = null;
                    }
                }
            }
        }
        return shape.m_83296_();
    }

    private static boolean containsX(double y, double z, double minY, double maxY, double minZ, double maxZ, double originY, double originZ, double cos, double sin) {
        // Turns the point about (originY, originZ) back into the box's untilted frame. At -22.5
        // degrees (cos about 0.924, sin about -0.383) with origin y 0.7, z 14.5, the point y 5.25,
        // z 12.25 lands at y about 5.77, z about 14.16. That is within 0.7 to 10.7 and 13.5 to
        // 14.5, so the cell is kept.
        double dy = y - originY;
        double dz = z - originZ;
        double localY = originY + dy * cos + dz * sin;
        double localZ = originZ - dy * sin + dz * cos;
        return localY >= minY && localY <= maxY && localZ >= minZ && localZ <= maxZ;
    }

    // Rotates a shape by 90 degrees clockwise around the vertical axis.
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // A one-element array carries the running result, because the lambda passed to m_83286_
        // cannot reassign a local.
        VoxelShape[] rotated = new VoxelShape[]{Shapes.m_83040_()};
        // Each box maps x to 1 - z and z to x, with y unchanged: x 0.1 to 0.3, z 0.2 to 0.4
        // becomes x 0.6 to 0.8, z 0.1 to 0.3.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(1.0D - maxZ, minY, minX, 1.0D - minZ, maxY, maxX)));
        return rotated[0];
    }
}
