// Stand-in of Minecraft's GameRenderer (not the game): the camera and a perspective projection.
package net.minecraft;

import org.joml.Matrix4f;

public class class_757 {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() {
        return camera;
    }

    public Matrix4f method_22973(float fovDegrees) {
        class_310 client = class_310.method_1551();
        return new Matrix4f().perspective((float) Math.toRadians(fovDegrees), (float) client.windowWidth / client.windowHeight, 0.05F, 1024.0F);
    }
}
