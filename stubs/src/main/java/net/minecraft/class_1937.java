// Stand-in of Minecraft's World (not the game): only knows which dimension it is.
package net.minecraft;

public class class_1937 {
    private final class_5321<class_1937> registryKey;

    public class_1937(class_5321<class_1937> registryKey) {
        this.registryKey = registryKey;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }
}
