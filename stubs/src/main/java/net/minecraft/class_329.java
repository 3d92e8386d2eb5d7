// Stand-in of Minecraft's InGameHud (not the game): prints overlay messages and owns the chat.
package net.minecraft;

import java.io.PrintStream;

public class class_329 {
    private final PrintStream out;
    private final class_338 chatHud;

    public class_329(PrintStream out) {
        this.out = out;
        this.chatHud = new class_338(out);
    }

    public void method_1758(class_2561 message, boolean tinted) {
        out.println("overlay: " + message.getString());
    }

    public class_338 method_1743() {
        return chatHud;
    }
}
