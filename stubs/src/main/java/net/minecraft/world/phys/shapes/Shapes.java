// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    @FunctionalInterface
    public interface DoubleLineConsumer {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape m_83040_() {
        return empty();
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape m_83144_() {
        return block();
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // The emptiness test is exact equality here, while vanilla Shapes.box also returns empty
        // for any side thinner than 1.0E-7.
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return x1 == x2 || y1 == y2 || z1 == z2 ? EMPTY : new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return box(x1, y1, z1, x2, y2, z2);
    }

    public static VoxelShape or(VoxelShape a, VoxelShape b) {
        return join(a, b, BooleanOp.OR);
    }

    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        return or(a, b);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        VoxelShape shape = first;
        for (VoxelShape other : others) shape = joinUnoptimized(shape, other, BooleanOp.OR);
        return shape.optimize();
    }

    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        return or(first, others);
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) {
        return joinUnoptimized(a, b, op).optimize();
    }

    /** OR keeps both box lists; other operations cut space into cells on every box edge and keep the cells op accepts. */
    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op == BooleanOp.OR) {
            List<AABB> boxes = new ArrayList<>(a.toAabbs());
            boxes.addAll(b.toAabbs());
            return new VoxelShape(boxes);
        }
        TreeSet<Double> xs = new TreeSet<>(), ys = new TreeSet<>(), zs = new TreeSet<>();
        for (VoxelShape s : List.of(a, b))
            for (AABB box : s.toAabbs()) {
                xs.add(box.minX); xs.add(box.maxX); ys.add(box.minY); ys.add(box.maxY); zs.add(box.minZ); zs.add(box.maxZ);
            }
        List<Double> x = new ArrayList<>(xs), y = new ArrayList<>(ys), z = new ArrayList<>(zs);
        List<AABB> cells = new ArrayList<>();
        for (int i = 0; i + 1 < x.size(); i++)
            for (int j = 0; j + 1 < y.size(); j++)
                for (int k = 0; k + 1 < z.size(); k++) {
                    double cx = (x.get(i) + x.get(i + 1)) / 2, cy = (y.get(j) + y.get(j + 1)) / 2, cz = (z.get(k) + z.get(k + 1)) / 2;
                    if (op.apply(inside(a, cx, cy, cz), inside(b, cx, cy, cz)))
                        cells.add(new AABB(x.get(i), y.get(j), z.get(k), x.get(i + 1), y.get(j + 1), z.get(k + 1)));
                }
        return new VoxelShape(cells);
    }

    public static VoxelShape m_83148_(VoxelShape a, VoxelShape b, BooleanOp op) {
        return joinUnoptimized(a, b, op);
    }

    private static boolean inside(VoxelShape shape, double x, double y, double z) {
        for (AABB box : shape.toAabbs())
            if (x > box.minX && x < box.maxX && y > box.minY && y < box.maxY && z > box.minZ && z < box.maxZ) return true;
        return false;
    }
}
