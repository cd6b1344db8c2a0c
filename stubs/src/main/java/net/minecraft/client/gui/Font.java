// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

/** Fixed-width font: 6 px per character. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH)));
    }
}
