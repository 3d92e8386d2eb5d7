// Stand-in of Minecraft's DrawContext (not the game): instead of pixels, it keeps a line for each
// text and each widget drawn, for the start to print. Filled rectangles leave no line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

public class class_332 {
    final List<String> drawn = new ArrayList<>();
    private final int width;
    private final int height;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private int widgets;

    class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        drawn.add("text \"" + text.getString() + "\" centred at " + centerX + "," + y);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        drawn.add("text \"" + text.getString() + "\" at " + x + "," + y);
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    void widget(String kind, class_339 widget, String text) {
        drawn.add("[" + ++widgets + "] " + kind + " \"" + text + "\" at " + widget.x + "," + widget.y
                + " size " + widget.width + "x" + widget.height + (widget.field_22763 ? "" : " (inactive)"));
    }
}
