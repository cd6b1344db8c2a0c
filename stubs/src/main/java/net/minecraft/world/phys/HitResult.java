// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * The location is dropped here; Minecraft keeps it for getLocation().
     */
    protected HitResult(Vec3 location) {
    }

    public abstract Type getType();

    public final Type m_6662_() {
        return getType();
    }

    public enum Type {
        MISS, BLOCK
    }
}
