// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.fml.loading.FMLPaths;

/** One world folder, one level, its players, datapacks, loot tables and commands. */
public class MinecraftServer {
    private final Path worldDir;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final PackRepository packRepository;
    private final LootDataManager lootData = new LootDataManager();
    private final Commands commands = new Commands();
    private final ServerLevel overworld;

    /** Sets FMLPaths.GAMEDIR to gameDir; the packs found in {@code <worldDir>/datapacks} start enabled. */
    public MinecraftServer(Path gameDir, Path worldDir) {
        FMLPaths.setGameDir(gameDir);
        this.worldDir = worldDir;
        this.packRepository = new PackRepository(getWorldPath(LevelResource.DATAPACK_DIR));
        packRepository.reload();
        reloadResources(packRepository.getAvailableIds());
        this.overworld = new ServerLevel(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** The connected players (ServerPlayer's constructor adds itself). */
    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId());
    }

    public Path m_129843_(LevelResource resource) {
        return getWorldPath(resource);
    }

    public PackRepository getPackRepository() {
        return packRepository;
    }

    public PackRepository m_129891_() {
        return getPackRepository();
    }

    /** Enables exactly the given packs (those available) and reloads the loot tables from them. */
    public CompletableFuture<Void> reloadResources(Collection<String> packIds) {
        packRepository.setSelected(packIds);
        // Only loot tables reload here; Minecraft also reloads recipes, tags, functions and
        // advancements.
        lootData.reload(packRepository.getSelectedPacks().stream().map(Pack::getRoot).toList());
        // Completes at once; Minecraft's reload runs asynchronously and its future completes
        // later.
        return CompletableFuture.completedFuture(null);
    }

    public CompletableFuture<Void> m_129861_(Collection<String> packIds) {
        return reloadResources(packIds);
    }

    public LootDataManager getLootData() {
        return lootData;
    }

    public LootDataManager m_278653_() {
        return getLootData();
    }

    public Commands getCommands() {
        return commands;
    }

    /** One server tick of the level. */
    public void tick() {
        overworld.tick();
    }
}
