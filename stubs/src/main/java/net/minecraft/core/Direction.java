// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.core;

public enum Direction {
    DOWN(0, 1, -1, "down", 0, -1, 0),
    UP(1, 0, -1, "up", 0, 1, 0),
    NORTH(2, 3, 2, "north", 0, 0, -1),
    SOUTH(3, 2, 0, "south", 0, 0, 1),
    WEST(4, 5, 1, "west", -1, 0, 0),
    EAST(5, 4, 3, "east", 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final int stepX, stepY, stepZ;

    Direction(int data3d, int oppositeIndex, int data2d, String name, int stepX, int stepY, int stepZ) {
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.name = name;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int get2DDataValue() {
        return data2d;
    }

    public static Direction from2DDirectionValue(int value) {
        return BY_2D[Math.abs(value % BY_2D.length)];
    }

    public static Direction fromYRot(double yRot) {
        return from2DDirectionValue((int) Math.floor(yRot / 90.0D + 0.5D) & 3);
    }

    public float toYRot() {
        return (float) ((data2d & 3) * 90);
    }

    public float m_122435_() {
        return toYRot();
    }

    public Direction getOpposite() {
        return values()[oppositeIndex];
    }

    public Direction m_122424_() {
        return getOpposite();
    }

    public boolean isHorizontal() {
        return data2d >= 0;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    @Override
    public String toString() {
        return name;
    }
}
