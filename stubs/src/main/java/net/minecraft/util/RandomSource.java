// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.util;

import java.util.Random;

/** A seedable source of random numbers over java.util.Random. */
public class RandomSource {
    /**
     * Wraps java.util.Random directly, where the game's RandomSource is an interface with its own
     * generators.
     */
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource create() {
        return new RandomSource(new Random());
    }

    public static RandomSource create(long seed) {
        return new RandomSource(new Random(seed));
    }

    public void setSeed(long seed) {
        random.setSeed(seed);
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    public int m_188503_(int bound) {
        return nextInt(bound);
    }

    public long nextLong() {
        return random.nextLong();
    }

    public float nextFloat() {
        return random.nextFloat();
    }

    public float m_188501_() {
        return nextFloat();
    }

    public double nextDouble() {
        return random.nextDouble();
    }

    public double m_188500_() {
        return nextDouble();
    }
}
