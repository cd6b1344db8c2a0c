// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
    public boolean f_35937_;

    /** Sets instabuild under both names. */
    public void setInstabuild(boolean value) {
        instabuild = value;
        f_35937_ = value;
    }
}
