// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client;

/** The default bindings: use on the right mouse button, inventory on E (69). */
public class Options {
    public final KeyMapping keyUse = new KeyMapping(-1, "Right Button");
    public final KeyMapping f_92095_ = keyUse;
    public final KeyMapping keyInventory = new KeyMapping(69, "E");
    public final KeyMapping f_92092_ = keyInventory;
}
