// Stand-in of Minecraft's VertexConsumerProvider (not the game). Only the label renderer kept
// from older versions (client/WaypointWorldRenderer, not joined) uses it, so it stays plain.
package net.minecraft;

public interface class_4597 {
    static class_4598 method_22991(class_9799 buffer) {
        return new class_4598();
    }

    final class class_4598 implements class_4597 {
        public void method_22993() {
        }
    }
}
