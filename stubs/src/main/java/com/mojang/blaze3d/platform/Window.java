// Stand-in for the Minecraft 1.20.1 API (not the game).
package com.mojang.blaze3d.platform;

/** Only the GUI-scaled size, set by the host. */
public class Window {
    private int width;
    private int height;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        setSize(guiScaledWidth, guiScaledHeight);
    }

    public void setSize(int guiScaledWidth, int guiScaledHeight) {
        this.width = guiScaledWidth;
        this.height = guiScaledHeight;
    }

    public int m_85445_() {
        return width;
    }

    public int m_85446_() {
        return height;
    }
}
