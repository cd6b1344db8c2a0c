// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.server.packs.repository;

import java.nio.file.Path;

public class Pack {
    private final Path root;

    public Pack(String id, Path root) {
        this.root = root;
    }

    /** The pack's folder (stand-in helper). */
    public Path getRoot() {
        return root;
    }
}
