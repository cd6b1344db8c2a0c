// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor("none", 0);
    public static final MapColor f_283947_ = new MapColor("stone", 0x707070);
    public static final MapColor f_283825_ = new MapColor("wood", 0x8F7748);
    public static final MapColor f_283906_ = new MapColor("metal", 0xA7A7A7);
    public static final MapColor f_283750_ = new MapColor("color_orange", 0xD87F33);
    public static final MapColor f_283832_ = new MapColor("color_yellow", 0xE5E533);
    public static final MapColor f_283818_ = new MapColor("color_gray", 0x4C4C4C);
    public static final MapColor f_283743_ = new MapColor("color_blue", 0x334CB2);
    public static final MapColor f_283748_ = new MapColor("color_brown", 0x664C33);
    public static final MapColor f_283784_ = new MapColor("color_green", 0x667F33);
    public static final MapColor f_283913_ = new MapColor("color_red", 0x993333);
    public final String name;

    /**
     * The color argument is dropped, so these stub colors carry only a name, while the game's keep
     * an id and a color value.
     */
    private MapColor(String name, int col) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
