// Stand-in of Minecraft's ClientPlayNetworkHandler (not the game): the server's command tree, and
// commands sent to the server, printed as they go.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

import java.io.PrintStream;

public class class_634 {
    private final CommandDispatcher<class_2172> commandDispatcher;
    private final PrintStream out;

    public class_634(CommandDispatcher<class_2172> commandDispatcher, PrintStream out) {
        this.commandDispatcher = commandDispatcher;
        this.out = out;
    }

    public CommandDispatcher<class_2172> method_2886() {
        return commandDispatcher;
    }

    public void method_45730(String command) {
        out.println("command: " + command);
    }
}
