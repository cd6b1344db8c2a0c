// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.multiplayer;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/** The client's copy of the world (the host mirrors the server's blocks and block entities into it). */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** Recorded in playedSounds like any other sound, without a player. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // distanceDelay is ignored; the game delays distant sounds.
        playSound(null, x, y, z, sound, source, volume, pitch);
    }
}
