// Stand-in for the Minecraft 1.20.1 API (not the game).
package com.mojang.blaze3d.systems;

/** Nothing is drawn: only the depth-test switch is kept. */
public class RenderSystem {
    public static boolean depthTest = true;

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }
}
