// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.resources.model;

public interface BakedModel {
    boolean m_7539_();
}
