/*
 * Shows a screen that either imports waypoints from a pasted share code into the current profile
 * or exports the current profile's waypoints as a code. The init override lays out one text field
 * and three buttons from the window size, shrinking them when the window is smaller than 440 by
 * 180. It rebuilds the field on every init: import keeps the typed text, while export fetches a
 * fresh code. The buttons call the paste, import, copy and refresh helpers, which write a status
 * line that the render override draws below the buttons in green, or in red for errors. Back and
 * Copy both return to the parent screen.
 */
package io.github.cyritra.ezwaypoints.client;

import io.github.cyritra.ezwaypoints.core.WaypointShareCodec;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

final class WaypointShareScreen extends class_437 {
    private static final int BASE_SCREEN_MARGIN = 16;
    private static final int BASE_BUTTON_HEIGHT = 20;
    private static final int BASE_BUTTON_GAP = 6;

    private final EzWaypointsClient mod;
    private final class_437 parent;
    private final Mode mode;
    private class_342 codeField;
    /**
     * An empty or blank status draws nothing, and error picks red over green when it is drawn.
     */
    private String status = "";
    private boolean error;
    private int screenMargin;
    private int buttonHeight;
    private int buttonGap;
    private int titleY;
    private int subtitleY;

    static WaypointShareScreen createImport(EzWaypointsClient mod, class_437 parent) {
        return new WaypointShareScreen(mod, parent, Mode.IMPORT);
    }

    static WaypointShareScreen createExport(EzWaypointsClient mod, class_437 parent) {
        return new WaypointShareScreen(mod, parent, Mode.EXPORT);
    }

    private WaypointShareScreen(EzWaypointsClient mod, class_437 parent, Mode mode) {
        super(class_2561.method_43470(mode == Mode.IMPORT ? "Import Waypoints" : "Export Waypoints"));
        this.mod = mod;
        this.parent = parent;
        this.mode = mode;
    }

    @Override
    protected void method_25426() {
        // The scale is the smaller of the width and height ratios, capped at 1; for example, a
        // 330x180 window gives min(0.75, 1.0) = 0.75, so the margin becomes round(16 * 0.75) = 12,
        // the button height 15 and the gap round(4.5) = 5.
        double uiScale = uiScale(field_22789, field_22790, 440.0, 180.0);
        screenMargin = scaled(BASE_SCREEN_MARGIN, uiScale, 8);
        buttonHeight = scaled(BASE_BUTTON_HEIGHT, uiScale, 14);
        buttonGap = scaled(BASE_BUTTON_GAP, uiScale, 4);
        // The width is clamped to 220..420 however narrow the window is, so on very small windows
        // it can be wider than the space inside the margins.
        int contentWidth = Math.min(420, Math.max(220, field_22789 - screenMargin * 2));
        int left = (field_22789 - contentWidth) / 2;
        // The layout is three button-height rows plus two gaps plus 10, for the field, the button
        // pair and Back; it is centred vertically but never placed above margin + 42, which leaves
        // room for the title and subtitle.
        int layoutHeight = buttonHeight * 3 + buttonGap * 2 + 10;
        int fieldTop = Math.max(screenMargin + 42, (field_22790 - layoutHeight) / 2);
        int buttonTop = fieldTop + buttonHeight + buttonGap;
        int halfWidth = (contentWidth - buttonGap) / 2;
        // The title sits 34 pixels above the field, and the subtitle one font line plus 6 below
        // the title.
        titleY = Math.max(screenMargin, fieldTop - 34);
        subtitleY = titleY + field_22793.field_2000 + 6;
        // Keep any typed import code across re-inits; export always regenerates the code
        String value = mode == Mode.EXPORT ? mod.exportCurrentProfileCode() : codeField == null ? "" : codeField.method_1882();
        codeField = new class_342(field_22793, left, fieldTop, contentWidth, buttonHeight, class_2561.method_43473());
        // The length limit is raised to one million characters so that long share codes fit in the
        // field.
        codeField.method_1880(1_000_000);
        codeField.method_1852(value);
        // In import mode, any edit clears the last import result or error; export mode keeps its
        // status.
        codeField.method_1863(ignored -> {
            if (mode == Mode.IMPORT) {
                status = "";
                error = false;
            }
        });
        method_37063(codeField);
        method_48265(codeField);
        if (mode == Mode.IMPORT) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Paste"), button -> pasteClipboard())
                    .method_46434(left, buttonTop, halfWidth, buttonHeight).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("Import"), button -> importCode())
                    .method_46434(left + halfWidth + buttonGap, buttonTop, halfWidth, buttonHeight).method_46431());
        } else {
            method_37063(class_4185.method_46430(class_2561.method_43470("Copy"), button -> copyCode())
                    .method_46434(left, buttonTop, halfWidth, buttonHeight).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("Refresh"), button -> {
                codeField.method_1852(mod.exportCurrentProfileCode());
                showStatus("Export code refreshed");
            }).method_46434(left + halfWidth + buttonGap, buttonTop, halfWidth, buttonHeight).method_46431());
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
                .method_46434(left, buttonTop + buttonHeight + buttonGap, contentWidth, buttonHeight).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x66000000);
        context.method_27534(field_22793, field_22785, field_22789 / 2, titleY, 0xffffffff);
        context.method_27534(field_22793, class_2561.method_43470(mode == Mode.IMPORT
                ? "Paste a share code for this world/server"
                : "Share the current world/server waypoints as a code")
                .method_27692(class_124.field_1080), field_22789 / 2, subtitleY, 0xffaaaaaa);
        if (!status.isBlank()) {
            class_124 formatting = error ? class_124.field_1061 : class_124.field_1060;
            // The y value is the field top plus three rows of (height + gap), one row past the
            // Back button, so the status appears below all the controls.
            context.method_27534(field_22793, class_2561.method_43470(status).method_27692(formatting), field_22789 / 2, codeField.method_46427() + (buttonHeight + buttonGap) * 3,
                    error ? 0xffff5555 : 0xff55ff55);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Closing shows the parent screen again instead of leaving the world without a screen.
        class_310.method_1551().method_1507(parent);
    }

    private void pasteClipboard() {
        class_310 client = class_310.method_1551();
        // Without field_1774 there is no clipboard access, so the paste does nothing and no status
        // is set.
        if (client.field_1774 == null) {
            return;
        }
        codeField.method_1852(client.field_1774.method_1460());
        status = "Clipboard pasted";
        error = false;
        mod.showUserFeedback("Pasted share code from clipboard");
    }

    private void importCode() {
        try {
            // Only IllegalArgumentException is caught; any other exception thrown by the import
            // passes out of the button handler.
            WaypointShareCodec.ImportResult result = mod.importIntoCurrentProfile(codeField.method_1882());
            // Locale.ROOT keeps the number format the same in every user locale.
            status = String.format(Locale.ROOT, "Imported %d, skipped %d duplicates",
                    result.importedWaypoints(), result.skippedDuplicates());
            error = false;
        } catch (IllegalArgumentException exception) {
            status = exception.getMessage();
            error = true;
            // The error is both shown in red on this screen and reported through the mod's own
            // error channel.
            mod.showUserError(exception.getMessage());
        }
    }

    private void copyCode() {
        class_310 client = class_310.method_1551();
        if (client.field_1774 == null) {
            return;
        }
        client.field_1774.method_1455(codeField.method_1882());
        mod.showUserFeedback("Copied waypoint share code to clipboard");
        // A successful copy closes the screen straight away, so no status is shown.
        method_25419();
    }

    private void showStatus(String message) {
        status = message;
        error = false;
    }

    private enum Mode {
        IMPORT,
        EXPORT
    }

    /**
     * Rounds the scaled size but never goes below min; for example, a button height of 20 at scale
     * 0.5 gives 10, which is raised to 14.
     */
    private static int scaled(int value, double scale, int min) {
        return Math.max(min, (int) Math.round(value * scale));
    }

    private static double uiScale(int width, int height, double baseWidth, double baseHeight) {
        return Math.min(1.0, Math.min(width / baseWidth, height / baseHeight));
    }
}
