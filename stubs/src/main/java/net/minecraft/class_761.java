// Stand-in of Minecraft's WorldRenderer (not the game): the render step that the mixin kept from
// other versions (mixin/client/WorldRendererMixinCompat, not joined) targets. This version draws
// the labels through WorldRenderEvents, so nothing here runs.
package net.minecraft;

public class class_761 {
    public void method_72916(class_4587 matrices, class_11658 worldRenderState, class_11659 commandQueue) {
    }
}
