/*
 * Gathers the client's direct calls on Minecraft and Fabric types into three static helpers: key
 * bindings built under one shared "ezwaypoints:controls" category, a billboard rotation taken from
 * the camera, and registration of the world renderer.
 */
package io.github.cyritra.ezwaypoints.client;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_4587;

final class MinecraftCompat {
    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655("ezwaypoints", "controls"));

    private MinecraftCompat() {
    }

    static class_304 createKeyBinding(String translationKey, int keyCode) {
        return new class_304(translationKey, class_3675.class_307.field_1668, keyCode, CATEGORY);
    }

    static void applyWaypointBillboardRotation(class_4587 matrices, class_4184 camera) {
        matrices.method_22907(camera.method_23767());
    }

    static void registerWaypointRenderer(EzWaypointsClient mod) {
        EzWaypointsClient.LOGGER.info("Registering 1.21.10+ waypoint renderer via WorldRenderEvents.BEFORE_ENTITIES");
        // On each BEFORE_ENTITIES event, forwards the mod, the context's matrices and command
        // queue, the camera from method_19418 and the world-state field to
        // WaypointQueuedWorldRenderer.render.
        WorldRenderEvents.BEFORE_ENTITIES.register(context -> WaypointQueuedWorldRenderer.render(
            mod,
            context.matrices(),
            context.commandQueue(),
            class_310.method_1551().field_1773.method_19418(),
            context.worldState().field_63082
        ));
    }
}
