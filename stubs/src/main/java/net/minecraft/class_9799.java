// Stand-in of Minecraft's BufferAllocator (not the game): vertex memory, which the stand-in never fills.
package net.minecraft;

public class class_9799 {
    public class_9799(int size) {
    }
}
