/*
 * Draws a floating label for each visible waypoint on the HUD, showing its name in its own color
 * followed by the rounded distance in metres. Each anchor point is shifted into camera-relative
 * space, rotated by the inverse camera rotation and projected with the game's projection matrix
 * into normalized device coordinates, then into screen pixels. Waypoints behind the camera,
 * outside the view volume, or whose scaled label box lies fully off screen are skipped. Nothing is
 * kept between calls.
 */
package io.github.cyritra.ezwaypoints.client;

import io.github.cyritra.ezwaypoints.core.WaypointView;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_5250;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

final class WaypointHudRenderer {
    /**
     * ARGB fill for the label box behind the text.
     */
    private static final int BACKGROUND_COLOR = 0x8A303030;
    private WaypointHudRenderer() {
    }

    static void render(EzWaypointsClient mod, class_332 context) {
        class_310 client = class_310.method_1551();
        // Draws nothing while the display is off or there is no player or world.
        if (!mod.isDisplayActive() || client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        class_4184 camera = client.field_1773.method_19418();
        class_243 cameraPos = camera.method_71156();
        class_243 playerPos = new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        // Subtracts the height given by method_18381 from the camera Y; waypoints without a Y are
        // placed at this camera-following height, while their distance uses the player's own Y.
        double smoothPlayerY = cameraPos.field_1351 - client.field_1724.method_18381(client.field_1724.method_18376());
        class_327 textRenderer = client.field_1772;
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        Matrix4f projection = client.field_1773.method_22973(client.field_1690.method_41808().method_41753());
        Quaternionf inverseCameraRotation = new Quaternionf(camera.method_23767()).conjugate();

        for (WaypointView view : mod.currentVisibleWaypoints()) {
            double anchorY = view.yOr(smoothPlayerY);
            double distanceY = view.yOr(playerPos.field_1351);
            // Adds 0.5 to centre on the block in X and Z, and raises the label 1.35 above its
            // anchor.
            double worldX = view.x() + 0.5D - cameraPos.field_1352;
            double worldLabelY = anchorY + 1.35D - cameraPos.field_1351;
            double worldZ = view.z() + 0.5D - cameraPos.field_1350;

            // Project the label anchor from camera space to normalized device coordinates.
            Vector3f cameraSpace = new Vector3f((float) worldX, (float) worldLabelY, (float) worldZ)
                .rotate(inverseCameraRotation);
            Vector4f clip = projection.transform(new Vector4f(cameraSpace, 1.0f));
            // A w at or below zero means the point is at or behind the camera, where dividing by w
            // would give a mirrored position.
            if (clip.w <= 0.0f) {
                continue;
            }

            float ndcX = clip.x / clip.w;
            float ndcY = clip.y / clip.w;
            float ndcZ = clip.z / clip.w;
            if (ndcX < -1.0f || ndcX > 1.0f || ndcY < -1.0f || ndcY > 1.0f || ndcZ < -1.0f || ndcZ > 1.0f) {
                continue;
            }

            // Maps the -1..1 range to pixels, flipping Y because screen rows grow downward; ndcX 0
            // lands at screenWidth / 2.
            double x = (ndcX * 0.5D + 0.5D) * screenWidth;
            double y = (1.0D - (ndcY * 0.5D + 0.5D)) * screenHeight;
            double distance = playerPos.method_1022(new class_243(view.x(), distanceY, view.z()));

            class_5250 label = class_2561.method_43470(view.waypoint().name()).method_27692(ColorFormatting.toFormatting(view.waypoint().color()))
                .method_10852(class_2561.method_43470(" " + Math.round(distance) + "m").method_27692(class_124.field_1080));
            int textWidth = textRenderer.method_27525(label);
            float scale = (float) mod.settings().labelScale();
            // The box is the text plus 4 pixels of padding per side and 15 high, then scaled; text
            // 40 wide at scale 1.5 gives 72 by Math.round(22.5) = 23.
            int scaledWidth = Math.round((textWidth + 8) * scale);
            int scaledHeight = Math.round(15 * scale);
            int left = (int) Math.round(x - scaledWidth / 2.0D);
            int top = (int) Math.round(y - scaledHeight / 2.0D);
            if (left + scaledWidth < 0 || left > screenWidth || top + scaledHeight < 0 || top > screenHeight) {
                continue;
            }

            Matrix3x2fStack labelMatrix = context.method_51448();
            // Push and pop keep the translation and scale local to this one label.
            labelMatrix.pushMatrix();
            labelMatrix.translate(left, top);
            labelMatrix.scale(scale, scale);
            context.method_25294(0, 0, textWidth + 8, 15, BACKGROUND_COLOR);
            context.method_27535(textRenderer, label, 4, 4, 0xFFFFFFFF);
            labelMatrix.popMatrix();
        }
    }
}
