// Stand-in of Minecraft's KeyBinding (not the game): a named key that counts its presses and
// knows whether it is held. Key codes are GLFW's; -1 is unbound.
package net.minecraft;

public class class_304 {
    final String translationKey;
    final class_11900 category;
    int code;
    private int timesPressed;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    /**
     * The key went down (true) or up (false).
     */
    void keyEvent(boolean down) {
        if (down && !pressed) {
            timesPressed++;
        }
        pressed = down;
    }

    public static final class class_11900 {
        final class_2960 id;

        private class_11900(class_2960 id) {
            this.id = id;
        }

        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
