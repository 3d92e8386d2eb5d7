/*
 * Draws a floating label with each visible waypoint's name and distance into the world on every
 * call to render. Render reads the player and camera, and logs a summary only when the profile,
 * dimension, visible count or presence of a consumer provider changes; the static last-* fields
 * keep that state between calls. For each waypoint it builds a coloured label and places it
 * relative to the camera, moved to between 2.5 and 96 blocks away. It then turns the label toward
 * the camera, scales it with distance and draws it twice: once in the translucent colour with a
 * background, once opaque. When the caller passes no consumers, a shared static buffer is used and
 * flushed at the end.
 */
package io.github.cyritra.ezwaypoints.client;

import io.github.cyritra.ezwaypoints.core.WaypointView;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5250;
import net.minecraft.class_9799;

public final class WaypointWorldRenderer {
    /**
     * Alpha 0x80 makes this pass about half transparent white.
     */
    private static final int SEE_THROUGH_TEXT_COLOR = 0x80ffffff;
    private static final float BASE_LABEL_SCALE = 0.025F;
    private static final float MIN_LABEL_SCALE = 0.025F;
    /**
     * At this distance the label scale equals BASE_LABEL_SCALE, and the scale grows in proportion
     * beyond it.
     */
    private static final double BASE_SCALE_DISTANCE = 16.0;
    private static final float MAX_LABEL_SCALE = 2.0F;
    private static final double MIN_WORLD_RENDER_DISTANCE = 2.5;
    private static final double MAX_WORLD_RENDER_DISTANCE = 96.0;
    /**
     * This 262,144-byte buffer is only used, and only flushed, when render receives null
     * consumers.
     */
    private static final class_4597.class_4598 TEXT_CONSUMERS =
            class_4597.method_22991(new class_9799(262_144));
    private static String lastProfileKey;
    private static String lastDimensionId;
    /**
     * The size of a list is never MIN_VALUE, and a null Boolean never equals true or false, so the
     * first call always logs.
     */
    private static int lastVisibleCount = Integer.MIN_VALUE;
    private static Boolean lastConsumersProvided;

    private WaypointWorldRenderer() {
    }

    public static void render(EzWaypointsClient mod, class_4587 matrices, class_4597 consumers, class_4184 camera) {
        class_310 client = class_310.method_1551();
        if (!mod.isDisplayActive() || client.field_1724 == null || client.field_1687 == null || matrices == null || camera == null) {
            return;
        }

        class_243 cameraPos = camera.method_71156();
        class_243 playerPos = new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        class_243 fallbackDirection = horizontalOrDefault(client.field_1724.method_5828(1.0F));
        // The camera y minus the eye height for the player's current pose gives a feet height that
        // follows the camera's smoothed position; waypoints without a y are drawn at this height.
        double smoothPlayerY = cameraPos.field_1351 - client.field_1724.method_18381(client.field_1724.method_18376());
        class_327 textRenderer = client.field_1772;
        class_4597 textConsumers = consumers != null ? consumers : TEXT_CONSUMERS;
        boolean flushFallbackConsumers = consumers == null;
        String profileKey = mod.currentProfileKey(client);
        String dimensionId = mod.currentDimensionId();
        List<WaypointView> visibleWaypoints = mod.currentVisibleWaypoints();
        // Log only when the render state changes, not every frame
        if (!Objects.equals(lastProfileKey, profileKey)
                || !Objects.equals(lastDimensionId, dimensionId)
                || lastVisibleCount != visibleWaypoints.size()
                || !Objects.equals(lastConsumersProvided, consumers != null)) {
            lastProfileKey = profileKey;
            lastDimensionId = dimensionId;
            lastVisibleCount = visibleWaypoints.size();
            lastConsumersProvided = consumers != null;
            class_243 firstWaypoint = visibleWaypoints.isEmpty()
                    ? null
                    : new class_243(visibleWaypoints.getFirst().x(), visibleWaypoints.getFirst().yOr(smoothPlayerY), visibleWaypoints.getFirst().z());
            EzWaypointsClient.LOGGER.info(
                    "World render state: profileKey={}, dimension={}, visibleWaypoints={}, consumersProvided={}, firstWaypoint={}",
                    profileKey,
                    dimensionId,
                    visibleWaypoints.size(),
                    consumers != null,
                    firstWaypoint);
        }
        for (WaypointView view : visibleWaypoints) {
            double targetY = view.yOr(smoothPlayerY);
            // Waypoints without a y use the player's own y here, so their distance is purely
            // horizontal.
            double distanceY = view.yOr(playerPos.field_1351);
            double distance = playerPos.method_1022(new class_243(view.x(), distanceY, view.z()));
            // The option value, with 0.25 passed in, times 255 becomes the alpha byte of an
            // otherwise black background.
            int backgroundColor = (int) (client.field_1690.method_19343(0.25F) * 255.0F) << 24;
            class_5250 label = class_2561.method_43470(view.waypoint().name())
                    .method_27692(ColorFormatting.toFormatting(view.waypoint().color()))
                    .method_10852(class_2561.method_43470(" " + Math.round(distance) + "m").method_27692(class_124.field_1080));
            // Adding 0.5 centres the label on the block in x and z, and 1.35 raises it above the
            // target y; subtracting the camera position makes the position camera-relative.
            class_243 renderPos = clampRenderPosition(new class_243(
                    view.x() + 0.5 - cameraPos.field_1352,
                    targetY + 1.35 - cameraPos.field_1351,
                    view.z() + 0.5 - cameraPos.field_1350), fallbackDirection);
            matrices.method_22903();
            matrices.method_22904(renderPos.field_1352, renderPos.field_1351, renderPos.field_1350);
            MinecraftCompat.applyWaypointBillboardRotation(matrices, camera);

            // The scale comes from the clamped render distance, which is at most 96, so before the
            // user multiplier it only ranges from 0.025 to 0.15.
            float labelScale = labelScale(renderPos.method_1033()) * (float) mod.settings().labelScale();
            // The negated y scale flips the text, because text coordinates grow downward.
            matrices.method_22905(labelScale, -labelScale, labelScale);
            int width = textRenderer.method_27525(label);
            float textX = -width / 2.0F;
            // Full-bright light (15728880) for both passes
            textRenderer.method_27522(
                    label,
                    textX,
                    0.0F,
                    SEE_THROUGH_TEXT_COLOR,
                    false,
                    matrices.method_23760().method_23761(),
                    textConsumers,
                    class_327.class_6415.field_33994,
                    backgroundColor,
                    15728880);
            textRenderer.method_27522(
                    label,
                    textX,
                    0.0F,
                    0xffffffff,
                    false,
                    matrices.method_23760().method_23761(),
                    textConsumers,
                    class_327.class_6415.field_33993,
                    0,
                    15728880);
            matrices.method_22909();
        }
        if (flushFallbackConsumers) {
            // Consumers supplied by the caller are not flushed here.
            TEXT_CONSUMERS.method_22993();
        }
    }

    /**
     * A distance of 32 gives 0.025 * 32 / 16 = 0.05, and anything below 16 ends at the 0.025
     * floor; the 2.0 ceiling would need 1280 blocks.
     */
    private static float labelScale(double distance) {
        double scaledDistance = Math.max(MIN_WORLD_RENDER_DISTANCE, distance);
        float distanceScale = BASE_LABEL_SCALE * (float) (scaledDistance / BASE_SCALE_DISTANCE);
        return Math.max(MIN_LABEL_SCALE, Math.min(MAX_LABEL_SCALE, distanceScale));
    }

    /**
     * A label 200 blocks away is pulled in to 96 along the same direction, and one 1 block away
     * with a horizontal offset is pushed out to 2.5. A label at the camera, or almost straight
     * above or below it, is placed 2.5 blocks along the player's horizontal facing, keeping at
     * most 0.75 of its vertical offset.
     */
    private static class_243 clampRenderPosition(class_243 labelPos, class_243 fallbackDirection) {
        double distance = labelPos.method_1033();
        if (distance <= 0.0001) {
            return fallbackDirection.method_1021(MIN_WORLD_RENDER_DISTANCE);
        }
        if (distance < MIN_WORLD_RENDER_DISTANCE) {
            class_243 horizontal = new class_243(labelPos.field_1352, 0.0, labelPos.field_1350);
            if (horizontal.method_1027() > 0.01) {
                return labelPos.method_1021(MIN_WORLD_RENDER_DISTANCE / distance);
            }
            return fallbackDirection
                    .method_1021(MIN_WORLD_RENDER_DISTANCE)
                    .method_1031(0.0, clamp(labelPos.field_1351, -0.75, 0.75), 0.0);
        }
        if (distance <= MAX_WORLD_RENDER_DISTANCE) {
            return labelPos;
        }
        return labelPos.method_1021(MAX_WORLD_RENDER_DISTANCE / distance);
    }

    /**
     * Looking straight up or down leaves no horizontal part to normalise, so +z is used instead.
     */
    private static class_243 horizontalOrDefault(class_243 direction) {
        class_243 horizontal = new class_243(direction.field_1352, 0.0, direction.field_1350);
        if (horizontal.method_1027() <= 0.0001) {
            return new class_243(0.0, 0.0, 1.0);
        }
        return horizontal.method_1029();
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
