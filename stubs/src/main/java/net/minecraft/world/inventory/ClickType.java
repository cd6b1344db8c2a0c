// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
