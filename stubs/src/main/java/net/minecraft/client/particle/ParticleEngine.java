// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

/** Keeps every added particle in a list. */
public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();

    public void m_107344_(Particle particle) {
        particles.add(particle);
    }
}
