// Stand-in of Minecraft's TextRenderer (not the game): a font whose glyphs are all 6 pixels wide
// and 9 high. It draws nothing itself: the screens' texts go through class_332 and the world's
// labels through class_11659.
package net.minecraft;

import org.joml.Matrix4f;

public class class_327 {
    public final int field_2000 = 9;

    public int method_27525(class_2561 text) {
        return text.getString().length() * 6;
    }

    public void method_27522(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
    }

    public enum class_6415 {
        field_33993,
        field_33994
    }
}
