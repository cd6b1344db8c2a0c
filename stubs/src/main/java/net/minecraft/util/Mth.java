// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.util;

public class Mth {
    public static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14045_(int value, int min, int max) {
        return clamp(value, min, max);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    public static int m_14165_(double value) {
        return ceil(value);
    }
}
