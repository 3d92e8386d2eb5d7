// Stand-in of Minecraft's ChatHud (not the game): prints each chat message as it arrives.
package net.minecraft;

import java.io.PrintStream;

public class class_338 {
    private final PrintStream out;

    class_338(PrintStream out) {
        this.out = out;
    }

    public void method_1812(class_2561 message) {
        out.println("chat: " + message.getString());
    }
}
