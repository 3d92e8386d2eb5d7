// Stand-in of Minecraft's IntegratedServer (not the game): the singleplayer world that is open.
package net.minecraft;

import java.nio.file.Path;

public class class_1132 {
    private final class_5219 saveProperties;
    private final Path saveFolder;

    public class_1132(class_5219 saveProperties, Path saveFolder) {
        this.saveProperties = saveProperties;
        this.saveFolder = saveFolder;
    }

    public class_5219 method_27728() {
        return saveProperties;
    }

    public Path method_27050(class_5218 savePath) {
        return saveFolder.resolve(savePath.relativePath);
    }
}
