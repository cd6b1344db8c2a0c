/*
 * Gives a CanStashBlock subclass a VoxelShape chosen by LOOTED and FACING, taken from two tables
 * built once when the class loads. buildShapes assembles each north-facing layout from plain boxes
 * and from pieces turned by an angle about one axis. voxelY, voxelZ and voxelX approximate those
 * pieces as half-unit cells, sampled through containsY, containsZ and containsX. rotateClockwise
 * then derives EAST, SOUTH and WEST. A ticker that forwards to CanStashBlockEntity.serverTick is
 * returned only when the level's f_46443_ flag is false.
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

public class BoxesBlock extends CanStashBlock {
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public BoxesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A true LOOTED value selects EMPTY_SHAPES, and FACING keys the table, which holds only
        // the four horizontal directions.
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(state.m_61143_(FACING));
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The lambda passes all four arguments unchanged to CanStashBlockEntity.serverTick and is
        // matched against the BOXES type from ModBlockEntities.
        return level.f_46443_ ? null : m_152132_(blockEntityType, ModBlockEntities.BOXES.get(), (tickLevel, tickPos, tickState, blockEntity) -> CanStashBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        VoxelShape north;
        if (empty) {
            // The empty layout keeps one box at y 0.1 to 9.1 and adds two thin pieces turned 22.5
            // degrees about the vertical axis at (x 1.0, z 2.4) and (x 9.0, z 2.4). It also adds a
            // box turned -22.5 degrees about the X axis at y 0, z 11.1.
            north = Shapes.m_83124_(Block.m_49796_(1.0D, 0.1D, 2.4D, 9.0D, 9.1D, 8.4D),
                    voxelY(1.0D, 0.1D, 2.15D, 4.0D, 9.1D, 2.65D, 1.0D, 2.4D, 22.5D),
                    voxelY(9.0D, 0.1D, 2.15D, 12.0D, 9.1D, 2.65D, 9.0D, 2.4D, 22.5D),
                    voxelX(6.0D, 0.0D, 11.1D, 11.0D, 7.0D, 15.1D, 0.0D, 11.1D, -22.5D));
        } else {
            // In the full layout the two voxelZ pieces lean outward in opposite directions from
            // the top corners at height 6.1, and the final box is turned -22.5 degrees about the
            // point (8.3, 12.1), inside it but off its centre (8.8, 12.6).
            north = Shapes.m_83124_(Block.m_49796_(1.0D, 0.1D, 0.4D, 9.0D, 6.1D, 9.4D),
                    voxelZ(0.75D, 6.1D, 0.4D, 1.25D, 9.1D, 9.4D, 1.0D, 6.1D, 22.5D),
                    voxelZ(8.75D, 6.1D, 0.4D, 9.25D, 9.1D, 9.4D, 9.0D, 6.1D, -22.5D),
                    Block.m_49796_(10.0D, 0.0D, 3.3D, 15.0D, 4.0D, 10.3D),
                    voxelY(6.3D, 0.0D, 10.1D, 11.3D, 4.0D, 15.1D, 8.3D, 12.1D, -22.5D));
        }
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each put rotates the entry stored just before it, so this order matters: EAST is NORTH
        // turned once, SOUTH twice and WEST three times.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Approximates a box turned around the Y axis with half-pixel columns, merging runs along X.
    private static VoxelShape voxelY(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, double originX, double originZ, double degrees) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        VoxelShape shape = Shapes.m_83040_();
        // Every z row from 0 to 16 is scanned, not just minZ to maxZ, because the turn moves the
        // box in both x and z. y is not subdivided, so each emitted box spans the full minY to
        // maxY height.
        for (double z = 0.0D; z < 16.0D; z += step) {
            Double runStart = null;
            for (double x = 0.0D; x <= 16.0D; x += step) {
                // The pass at x 16 is forced outside so that a run touching the edge is still
                // emitted; a null runStart means no run is open.
                boolean inside = x < 16.0D && containsY(x + step * 0.5D, z + step * 0.5D, minX, maxX, minZ, maxZ, originX, originZ, cos, sin);
                if (inside && runStart == null) {
                    runStart = x;
                } else if (!inside && runStart != null) {
                    shape = Shapes.m_83148_(shape, Block.m_49796_(runStart, minY, z, x, maxY, z + step), BooleanOp.f_82695_);
                    runStart = null;
                }
            }
        }
        return shape.m_83296_();
    }

    // Approximates a box tilted around the Z axis with half-pixel voxels, merging runs along Y.
    private static VoxelShape voxelZ(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, double originX, double originY, double degrees) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        VoxelShape shape = Shapes.m_83040_();
        // Only z is limited to the box's range and to 0 to 16, since a turn about the Z axis keeps
        // z unchanged; x and y sweep the full span.
        for (double z = Math.max(0.0D, minZ); z < Math.min(16.0D, maxZ); z += step) {
            for (double x = 0.0D; x < 16.0D; x += step) {
                Double runStart = null;
                for (double y = 0.0D; y <= 16.0D; y += step) {
                    // Cells are tested at their centres, and the pass at y 16 counts as outside so
                    // that an open run is closed.
                    boolean inside = y < 16.0D && containsZ(x + step * 0.5D, y + step * 0.5D, minX, maxX, minY, maxY, originX, originY, cos, sin);
                    if (inside && runStart == null) {
                        runStart = y;
                    } else if (!inside && runStart != null) {
                        // Each run along y becomes one box, one step wide in x and z, with the z
                        // top capped at 16.
                        shape = Shapes.m_83148_(shape, Block.m_49796_(x, runStart, z, x + step, y, Math.min(16.0D, z + step)), BooleanOp.f_82695_);
                        runStart = null;
                    }
                }
            }
        }
        return shape.m_83296_();
    }

    // Approximates a box tilted around the X axis with half-pixel voxels, merging runs along Z.
    private static VoxelShape voxelX(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, double originY, double originZ, double degrees) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        VoxelShape shape = Shapes.m_83040_();
        // Only x is limited, since a turn about X keeps x unchanged; y and z sweep 0 to 16, runs
        // along z are merged, and the x and y tops are capped at 16.
        for (double x = Math.max(0.0D, minX); x < Math.min(16.0D, maxX); x += step) {
            for (double y = 0.0D; y < 16.0D; y += step) {
                Double runStart = null;
                for (double z = 0.0D; z <= 16.0D; z += step) {
                    boolean inside = z < 16.0D && containsX(y + step * 0.5D, z + step * 0.5D, minY, maxY, minZ, maxZ, originY, originZ, cos, sin);
                    if (inside && runStart == null) {
                        runStart = z;
                    } else if (!inside && runStart != null) {
                        shape = Shapes.m_83148_(shape, Block.m_49796_(x, y, runStart, Math.min(16.0D, x + step), Math.min(16.0D, y + step), z), BooleanOp.f_82695_);
                        runStart = null;
                    }
                }
            }
        }
        return shape.m_83296_();
    }

    private static boolean containsY(double x, double z, double minX, double maxX, double minZ, double maxZ, double originX, double originZ, double cos, double sin) {
        // Turns the point about (originX, originZ) into the box's unturned frame. For the full
        // layout's last piece, turned -22.5 degrees about (8.3, 12.1), the cell centre x 11.25, z
        // 14.75 maps to local x about 12.04. That is past maxX 11.3, so the cell is dropped even
        // though the unturned box would contain it.
        double dx = x - originX;
        double dz = z - originZ;
        double localX = originX + dx * cos - dz * sin;
        double localZ = originZ + dx * sin + dz * cos;
        return localX >= minX && localX <= maxX && localZ >= minZ && localZ <= maxZ;
    }

    private static boolean containsZ(double x, double y, double minX, double maxX, double minY, double maxY, double originX, double originY, double cos, double sin) {
        // Turns about (originX, originY). For the first full-layout strip, turned 22.5 degrees
        // about (1.0, 6.1), the centre x 0.25, y 8.25 gives local x about 1.13 and y about 8.37.
        // Both are inside 0.75 to 1.25 and 6.1 to 9.1, so the strip reaches toward lower x as it
        // rises.
        double dx = x - originX;
        double dy = y - originY;
        double localX = originX + dx * cos + dy * sin;
        double localY = originY - dx * sin + dy * cos;
        return localX >= minX && localX <= maxX && localY >= minY && localY <= maxY;
    }

    private static boolean containsX(double y, double z, double minY, double maxY, double minZ, double maxZ, double originY, double originZ, double cos, double sin) {
        // This is the same kind of turn in the y-z plane about (originY, originZ), and bounds are
        // compared inclusively.
        double dy = y - originY;
        double dz = z - originZ;
        double localY = originY + dy * cos + dz * sin;
        double localZ = originZ - dy * sin + dz * cos;
        return localY >= minY && localY <= maxY && localZ >= minZ && localZ <= maxZ;
    }

    // Rotates a shape by 90 degrees clockwise around the vertical axis.
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // The lambda fills a one-element array because it cannot reassign a local.
        VoxelShape[] rotated = new VoxelShape[]{Shapes.m_83040_()};
        // x becomes 1 - z and z becomes x, with y kept, so four applications bring a box back to
        // where it started.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(1.0D - maxZ, minY, minX, 1.0D - minZ, maxY, maxX)));
        return rotated[0];
    }
}
