// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
