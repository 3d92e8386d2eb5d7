// Stand-in of Minecraft's Entity (not the game): a position and a facing (yaw and pitch in degrees).
package net.minecraft;

public class class_1297 {
    double x;
    double y;
    double z;
    float yaw;
    float pitch;

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_4050 method_18376() {
        return class_4050.field_18076;
    }

    /**
     * Always 1.62, pose ignored; in Minecraft eye height depends on the entity and its pose.
     */
    public float method_18381(class_4050 pose) {
        return 1.62F;
    }

    public class_243 method_5828(float tickDelta) {
        double pitchRadians = Math.toRadians(pitch);
        double yawRadians = Math.toRadians(-yaw);
        return new class_243(Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
