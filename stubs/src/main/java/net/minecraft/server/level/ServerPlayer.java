// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** A player on the server; joins the server's player list and the level when made. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, boolean creative) {
        super(level, name);
        this.server = server;
        getAbilities().setInstabuild(creative);
        server.getPlayers().add(this);
        level.addFreshEntity(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }
}
