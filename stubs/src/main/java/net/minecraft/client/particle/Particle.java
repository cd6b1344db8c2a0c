// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** Position and velocity only; nothing moves or draws. */
public abstract class Particle {
    public final double x;
    public final double y;
    public final double z;
    public final double xd;
    public final double yd;
    public final double zd;

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.x = x;
        this.y = y;
        this.z = z;
        // The velocity is kept as given; the game's constructor randomises and rescales it.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    @Override
    public String toString() {
        return String.format("%s at %.3f,%.3f,%.3f moving %.3f,%.3f,%.3f", getClass().getSimpleName(), x, y, z, xd, yd, zd);
    }
}
