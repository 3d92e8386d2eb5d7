// Stand-in of Minecraft's ClientPlayerEntity (not the game).
package net.minecraft;

public class class_746 extends class_1297 {
}
