// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** A player on the server; joins the server's player list and the level when made. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** Operator level for commands: 4 for a creative player, 0 otherwise (settable). */
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, boolean creative) {
        super(level, name);
        this.server = server;
        getAbilities().setInstabuild(creative);
        this.permissionLevel = creative ? 4 : 0;
        server.getPlayers().add(this);
        level.addFreshEntity(this);
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        this(server, level, name, false);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }
}
