// Stand-in of Minecraft's MinecraftClient (not the game): the client's state, set by the start
// (net.minecraft.StandInGame) as a player joins worlds and servers.
package net.minecraft;

import java.io.PrintStream;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_329 field_1705;
    public final class_757 field_1773 = new class_757();
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    public final class_309 field_1774 = new class_309();
    /**
     * The open screen, or null.
     */
    public class_437 field_1755;
    int windowWidth = 427;
    int windowHeight = 240;
    class_642 serverInfo;
    class_1132 server;
    class_634 networkHandler;

    class_310(PrintStream out) {
        this.field_1705 = new class_329(out);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, windowWidth, windowHeight);
        }
    }

    public class_642 method_1558() {
        return serverInfo;
    }

    public class_1132 method_1576() {
        return server;
    }

    public class_634 method_1562() {
        return networkHandler;
    }
}
