// Stand-in of Minecraft's CommandSource (not the game).
package net.minecraft;

public interface class_2172 {
}
