// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.AABB;

/** A shape as a list of boxes (block units). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /**
     * Returns the shape's own unmodifiable list, so adding to it throws; vanilla builds a new
     * mutable list on each call.
     */
    public List<AABB> toAabbs() {
        return boxes;
    }

    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB bounds = boxes.get(0);
        for (AABB box : boxes) bounds = bounds.minmax(box);
        return bounds;
    }

    public AABB m_83215_() {
        return bounds();
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer consumer) {
        for (AABB b : boxes) consumer.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
    }

    public void m_83286_(Shapes.DoubleLineConsumer consumer) {
        forAllBoxes(consumer);
    }

    /** The same space with fewer boxes: boxes with the same cross-section that touch or overlap along an axis are merged. */
    public VoxelShape optimize() {
        List<AABB> list = boxes;
        int before;
        do {
            before = list.size();
            for (int axis = 0; axis < 3; axis++) list = mergeAlong(list, axis);
        } while (list.size() < before);
        return new VoxelShape(list);
    }

    public VoxelShape m_83296_() {
        return optimize();
    }

    private static double min(AABB b, int axis) {
        return axis == 0 ? b.minX : axis == 1 ? b.minY : b.minZ;
    }

    private static double max(AABB b, int axis) {
        return axis == 0 ? b.maxX : axis == 1 ? b.maxY : b.maxZ;
    }

    private static List<AABB> mergeAlong(List<AABB> in, int axis) {
        Map<List<Double>, List<AABB>> groups = new LinkedHashMap<>();
        for (AABB b : in) {
            List<Double> key = List.of(min(b, (axis + 1) % 3), max(b, (axis + 1) % 3), min(b, (axis + 2) % 3), max(b, (axis + 2) % 3));
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(b);
        }
        List<AABB> out = new ArrayList<>();
        for (List<AABB> group : groups.values()) {
            group.sort(Comparator.comparingDouble(b -> min(b, axis)));
            AABB current = group.get(0);
            for (AABB next : group.subList(1, group.size())) {
                if (min(next, axis) <= max(current, axis)) {
                    current = current.minmax(next);
                } else {
                    out.add(current);
                    current = next;
                }
            }
            out.add(current);
        }
        return out;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
