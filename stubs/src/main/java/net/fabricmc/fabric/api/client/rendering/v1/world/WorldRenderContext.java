// Stand-in of Fabric API's WorldRenderContext (not Fabric): what one frame's world render hands on.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_11658;
import net.minecraft.class_11659;
import net.minecraft.class_4587;

public interface WorldRenderContext {
    class_4587 matrices();

    class_11659 commandQueue();

    class_11658 worldState();
}
