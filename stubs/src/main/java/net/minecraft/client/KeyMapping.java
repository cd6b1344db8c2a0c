// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client;

import net.minecraft.network.chat.Component;

/** A key binding: its key code (-1: a mouse button), its shown name, and whether it is held (set by the host). */
public class KeyMapping {
    private final int keyCode;
    private final String keyName;
    private boolean down;

    public KeyMapping(int keyCode, String keyName) {
        this.keyCode = keyCode;
        this.keyName = keyName;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode != -1 && keyCode == this.keyCode;
    }

    public Component m_90863_() {
        return Component.m_237113_(keyName);
    }
}
