// Stand-in of Minecraft's EntityPose (not the game): the stand-in player only stands.
package net.minecraft;

public enum class_4050 {
    field_18076
}
