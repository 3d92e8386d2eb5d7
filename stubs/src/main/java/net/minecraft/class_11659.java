// Stand-in of Minecraft's OrderedRenderCommandQueue (not the game): keeps each text submitted for
// the frame, with the matrix it was placed by.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_11659 {
    final List<SubmittedText> texts = new ArrayList<>();

    public void method_73478(class_4587 matrices, float x, float y, class_5481 text, boolean dropShadow,
            class_327.class_6415 layerType, int light, int color, int backgroundColor, int outlineColor) {
        texts.add(new SubmittedText(new Matrix4f(matrices.method_23760().method_23761()), text, color, backgroundColor));
    }

    record SubmittedText(Matrix4f matrix, class_5481 text, int color, int backgroundColor) {
    }
}
