// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A command source: a player or the console (player null). Feedback is recorded and also sent to the player. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    public final List<Component> successes = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public boolean m_6761_(int level) {
        return hasPermission(level);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public MinecraftServer m_81377_() {
        return getServer();
    }

    /**
     * The broadcastToOps flag is ignored here, whereas in Minecraft a true value also relays the
     * message to other online operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        successes.add(text);
        if (player != null) {
            player.sendSystemMessage(text);
        }
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        sendSuccess(message, broadcastToOps);
    }

    public void sendFailure(Component message) {
        failures.add(message);
        if (player != null) {
            player.sendSystemMessage(message);
        }
    }

    public void m_81352_(Component message) {
        sendFailure(message);
    }
}
