// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.storage.loot;

public class LootDataType<T> {
    public static final LootDataType<LootTable> TABLE = new LootDataType<>("loot_tables");
    public static final LootDataType<LootTable> f_278413_ = TABLE;

    private final String directory;

    private LootDataType(String directory) {
        this.directory = directory;
    }

    public String directory() {
        return directory;
    }
}
