// Stand-in of Minecraft's Camera (not the game): where the frame is seen from, set by each frame.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    class_243 pos = new class_243(0, 0, 0);
    Quaternionf rotation = new Quaternionf();

    public class_243 method_71156() {
        return pos;
    }

    public Quaternionf method_23767() {
        return rotation;
    }
}
