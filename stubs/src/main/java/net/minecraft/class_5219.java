// Stand-in of Minecraft's SaveProperties (not the game): the saved world's level name.
package net.minecraft;

public interface class_5219 {
    String method_150();
}
