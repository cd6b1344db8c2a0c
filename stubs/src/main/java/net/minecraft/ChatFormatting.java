// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY(0x555555),
    GRAY(0xAAAAAA);

    /**
     * The color is dropped, while the game's enum keeps it.
     */
    ChatFormatting(int color) {
    }
}
