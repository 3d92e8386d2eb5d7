// Stand-in of Minecraft's GameOptions (not the game): the default field of view, and no text
// background opacity of its own, so the caller's fallback is used.
package net.minecraft;

public class class_315 {
    private final class_7172<Integer> fov = new class_7172<>(70);

    public class_7172<Integer> method_41808() {
        return fov;
    }

    public float method_19343(float fallback) {
        return fallback;
    }
}
