// Stand-in of Minecraft's OrderedText (not the game): a text made ready for drawing.
package net.minecraft;

public final class class_5481 {
    final class_2561 text;

    class_5481(class_2561 text) {
        this.text = text;
    }
}
