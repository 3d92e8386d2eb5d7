// Stand-in of Minecraft's CameraRenderState (not the game): the camera's orientation for a frame.
package net.minecraft;

import org.joml.Quaternionf;

public class class_12075 {
    public Quaternionf field_63081 = new Quaternionf();
}
