/*
 * Draws a floating label in the world for each visible waypoint, giving its name in the waypoint
 * colour and the player's distance in metres. Each label is placed relative to the camera and
 * turned to face it. It is moved along its direction so it sits between 2.5 and 96 blocks away.
 * Its scale grows with that distance, times the user's label scale, so far labels stay readable.
 * Each label's matrix is pushed before drawing and popped after, so the caller's matrix stack is
 * left as it was.
 */
package io.github.cyritra.ezwaypoints.client;

import io.github.cyritra.ezwaypoints.core.WaypointView;

import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public final class WaypointQueuedWorldRenderer {
    private static final int BACKGROUND_COLOR = 0x8A303030;
    private static final float BASE_LABEL_SCALE = 0.025F;
    private static final float MIN_LABEL_SCALE = 0.025F;
    private static final double BASE_SCALE_DISTANCE = 16.0D;
    private static final float MAX_LABEL_SCALE = 2.0F;
    /**
     * Labels closer to the camera than this are pushed out to it, and those farther than the
     * maximum are pulled in to the maximum.
     */
    private static final double MIN_WORLD_RENDER_DISTANCE = 2.5D;
    private static final double MAX_WORLD_RENDER_DISTANCE = 96.0D;

    private WaypointQueuedWorldRenderer() {
    }

    public static void render(EzWaypointsClient mod, class_4587 matrices, class_11659 commandQueue, class_4184 camera, class_12075 cameraRenderState) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn while the display is off or any required render input is absent.
        if (!mod.isDisplayActive() || client.field_1724 == null || client.field_1687 == null
                || matrices == null || commandQueue == null || camera == null || cameraRenderState == null) {
            return;
        }

        class_243 cameraPos = camera.method_71156();
        class_243 playerPos = new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        class_243 fallbackDirection = horizontalOrDefault(client.field_1724.method_5828(1.0f));
        // The feet height is derived from the camera position minus the eye height for the current
        // pose, so labels without Y move smoothly with the camera.
        double smoothPlayerY = cameraPos.field_1351 - client.field_1724.method_18381(client.field_1724.method_18376());
        for (WaypointView view : mod.currentVisibleWaypoints()) {
            double targetY = view.yOr(smoothPlayerY);
            // For distance text, a waypoint without Y takes the player's raw Y, so its distance is
            // effectively horizontal.
            double distanceY = view.yOr(playerPos.field_1351);
            // The label anchors at the block centre (+0.5 on X and Z) and 1.35 blocks above the
            // target height, expressed relative to the camera.
            class_243 labelPos = new class_243(
                    view.x() + 0.5D - cameraPos.field_1352,
                    targetY + 1.35D - cameraPos.field_1351,
                    view.z() + 0.5D - cameraPos.field_1350
            );
            class_243 renderPos = clampRenderPosition(labelPos, fallbackDirection);
            double renderDistance = renderPos.method_1033();
            double distance = playerPos.method_1022(new class_243(view.x(), distanceY, view.z()));
            class_5250 label = class_2561.method_43470(view.waypoint().name())
                    .method_27692(ColorFormatting.toFormatting(view.waypoint().color()))
                    .method_10852(class_2561.method_43470(" " + Math.round(distance) + "m")
                            .method_27692(class_124.field_1080));
            matrices.method_22903();
            matrices.method_22904(renderPos.field_1352, renderPos.field_1351, renderPos.field_1350);
            // Applies the camera rotation so the text always faces the viewer.
            matrices.method_22907(cameraRenderState.field_63081);
            float scale = labelScale(renderDistance) * (float) mod.settings().labelScale();
            // Y is scaled negatively to turn text, drawn downward, upright in world space.
            matrices.method_22905(scale, -scale, scale);
            // Shifting by half the text width centres the label on its anchor.
            float x = -client.field_1772.method_27525(label) / 2.0F;
            commandQueue.method_73478(
                    matrices,
                    x,
                    0.0F,
                    label.method_30937(),
                    false,
                    class_327.class_6415.field_33994,
                    15728880,
                    -1,
                    BACKGROUND_COLOR,
                    0
            );
            matrices.method_22909();
        }
    }

    private static float labelScale(double distance) {
        // The scale grows linearly, reaching the base scale at 16 blocks. For example, 48 blocks
        // gives 0.025 * 3 = 0.075, while 1 block is treated as 2.5 and then raised to the 0.025
        // floor.
        double scaledDistance = Math.max(MIN_WORLD_RENDER_DISTANCE, distance);
        float distanceScale = BASE_LABEL_SCALE * (float) (scaledDistance / BASE_SCALE_DISTANCE);
        return Math.max(MIN_LABEL_SCALE, Math.min(MAX_LABEL_SCALE, distanceScale));
    }

    private static class_243 clampRenderPosition(class_243 labelPos, class_243 fallbackDirection) {
        double distance = labelPos.method_1033();
        // A label at the camera has no direction, so it is placed 2.5 blocks ahead along the
        // player's horizontal facing.
        if (distance <= 0.0001D) {
            return fallbackDirection.method_1021(MIN_WORLD_RENDER_DISTANCE);
        }
        if (distance < MIN_WORLD_RENDER_DISTANCE) {
            class_243 horizontal = new class_243(labelPos.field_1352, 0.0D, labelPos.field_1350);
            // A near label with more than 0.1 block of horizontal offset keeps its direction and
            // is scaled out to 2.5 blocks.
            if (horizontal.method_1027() > 0.01D) {
                return labelPos.method_1021(MIN_WORLD_RENDER_DISTANCE / distance);
            }
            // A near label almost straight above or below goes ahead of the player instead, with
            // its vertical offset held to ±0.75. For example, (0, 1, 0) becomes the facing
            // direction times 2.5 plus (0, 0.75, 0).
            return fallbackDirection.method_1021(MIN_WORLD_RENDER_DISTANCE)
                    .method_1031(0.0D, clamp(labelPos.field_1351, -0.75D, 0.75D), 0.0D);
        }
        if (distance <= MAX_WORLD_RENDER_DISTANCE) {
            return labelPos;
        }
        // Far labels keep their direction but are drawn at 96 blocks; the distance shown in the
        // text is unchanged.
        return labelPos.method_1021(MAX_WORLD_RENDER_DISTANCE / distance);
    }

    private static class_243 horizontalOrDefault(class_243 direction) {
        class_243 horizontal = new class_243(direction.field_1352, 0.0D, direction.field_1350);
        // When looking almost straight up or down the horizontal part vanishes, so +Z is used
        // rather than normalising a near-zero vector.
        if (horizontal.method_1027() <= 0.0001D) {
            return new class_243(0.0D, 0.0D, 1.0D);
        }
        return horizontal.method_1029();
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
