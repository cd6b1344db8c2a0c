// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The client's player. */
public class LocalPlayer extends Player {
    /** Run when this player closes its container, so the host can close the server menu too (the game sends a packet). */
    public Runnable closeContainerHook;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    @Override
    public void closeContainer() {
        if (closeContainerHook != null) closeContainerHook.run();
        super.closeContainer();
    }
}
