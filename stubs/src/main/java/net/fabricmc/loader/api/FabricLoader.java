// Stand-in of Fabric Loader's FabricLoader (not Fabric): where the game keeps its files.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    /**
     * Set by the start before it loads any mod.
     */
    public static void setGameDir(Path gameDir) {
        instance = new FabricLoader(gameDir);
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }
}
