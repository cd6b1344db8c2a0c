// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.renderer;

/** Where vertices would go; nothing is drawn, so it carries nothing. */
public interface MultiBufferSource {
}
