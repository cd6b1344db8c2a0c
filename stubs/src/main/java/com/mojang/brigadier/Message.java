// Stand-in for the Brigadier API (not the game).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
