// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.nbt;

public interface Tag {
    byte TAG_STRING = 8, TAG_LIST = 9,
            TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_ANY_NUMERIC = 99;

    byte getId();

    Tag copy();

    String getAsString();

    default Tag m_6426_() {
        return copy();
    }
}
