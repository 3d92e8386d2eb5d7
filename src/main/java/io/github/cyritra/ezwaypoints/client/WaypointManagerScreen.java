/*
 * Builds a paged manager screen for the current profile's waypoints and handles the actions it
 * offers. Each layout pass scales sizes to the window and adds three rows of settings and share
 * buttons. It then fits as many waypoint rows as the height allows and adds paging and Close
 * buttons. The render pass uses footer positions and the page size that the layout stored in
 * fields, so layout must run before drawing. Delete and teleport go through a confirmation screen
 * that reopens this one. Reopening runs layout again and reflects the changed list or settings.
 */
package io.github.cyritra.ezwaypoints.client;

import io.github.cyritra.ezwaypoints.core.ActivationMode;
import io.github.cyritra.ezwaypoints.core.DimensionDisplayMode;
import io.github.cyritra.ezwaypoints.core.Waypoint;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_634;

final class WaypointManagerScreen extends class_437 {
    /**
     * Sizes at full scale; each layout pass multiplies them by the UI scale and keeps them above a
     * per-value floor.
     */
    private static final int DEFAULT_PAGE_SIZE = 6;
    private static final int BASE_DELETE_BUTTON_WIDTH = 70;
    private static final int BASE_TELEPORT_BUTTON_WIDTH = 78;
    private static final int BASE_BUTTON_GAP = 6;
    private static final int BASE_SCREEN_MARGIN = 16;
    private static final int BASE_BUTTON_HEIGHT = 20;
    private static final int BASE_INLINE_ROW_MIN_LABEL_WIDTH = 120;

    private final EzWaypointsClient mod;
    private int page;
    /**
     * Overwritten with the fitted row count on every layout pass; the initial value only matters
     * before the first pass.
     */
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Recomputed from the window size on every layout pass and reused by the row builders and by
     * the render pass.
     */
    private int screenMargin;
    private int buttonHeight;
    private int rowGap;
    private int actionButtonGap;
    private int topControlGap;
    private int deleteButtonWidth;
    private int teleportButtonWidth;
    private int inlineRowMinLabelWidth;
    private int titleY;
    private int footerPageY;
    private int footerProfileY;
    private int footerDimensionY;

    WaypointManagerScreen(EzWaypointsClient mod) {
        super(class_2561.method_43471("screen.ezwaypoints.manager"));
        this.mod = mod;
    }

    @Override
    protected void method_25426() {
        // The scale only shrinks the UI, never enlarges it. For example, 315x240 gives
        // min(315/420, 240/320) = 0.75, and 840x480 caps at 1.0.
        double uiScale = uiScale(this.field_22789, this.field_22790, 420.0, 320.0);
        this.screenMargin = scaled(BASE_SCREEN_MARGIN, uiScale, 8);
        this.buttonHeight = scaled(BASE_BUTTON_HEIGHT, uiScale, 14);
        this.rowGap = scaled(BASE_BUTTON_GAP, uiScale, 4);
        this.actionButtonGap = scaled(BASE_BUTTON_GAP, uiScale, 4);
        this.topControlGap = scaled(BASE_BUTTON_GAP, uiScale, 4);
        this.deleteButtonWidth = scaled(BASE_DELETE_BUTTON_WIDTH, uiScale, 56);
        this.teleportButtonWidth = scaled(BASE_TELEPORT_BUTTON_WIDTH, uiScale, 64);
        this.inlineRowMinLabelWidth = scaled(BASE_INLINE_ROW_MIN_LABEL_WIDTH, uiScale, 80);
        this.titleY = scaled(14, uiScale, 8);

        // Content is centered and kept between 180 and 380 pixels wide. With width 315 and margin
        // 12, 315 - 24 = 291 wide and left = (315 - 291) / 2 = 12.
        int contentWidth = Math.min(380, Math.max(180, this.field_22789 - this.screenMargin * 2));
        int left = (this.field_22789 - contentWidth) / 2;
        // The list starts below whichever is lower: the title line plus a gap, or a scaled fixed
        // offset.
        int top = Math.max(this.screenMargin + this.field_22793.field_2000 + this.rowGap, scaled(34, uiScale, 18));
        int currentY = layoutTopControls(left, top, contentWidth);

        List<Waypoint> waypoints = this.mod.currentProfileWaypoints();
        boolean canTeleport = canTeleport();
        // Rows switch to a two-line layout (label above, actions below) when the width cannot hold
        // the inline buttons beside a minimum-width label.
        boolean stackedRowActions = useStackedRowActions(contentWidth, canTeleport);
        int rowHeight = stackedRowActions
                ? (this.buttonHeight * 2) + this.rowGap
                : this.buttonHeight + this.rowGap;
        // The bottom row holds the paging and Close buttons. The dimension and profile text lines
        // stack above it, each one font line plus a gap higher, and the list must end above them.
        int bottom = this.field_22790 - this.screenMargin - this.buttonHeight;
        this.footerDimensionY = bottom - this.rowGap - this.field_22793.field_2000;
        this.footerProfileY = this.footerDimensionY - this.rowGap - this.field_22793.field_2000;
        // Centres the page label vertically within the button row. For example, a 20-pixel button
        // and a 9-pixel font give an offset of (20 - 9) / 2 = 5.
        this.footerPageY = bottom + Math.max(0, (this.buttonHeight - this.field_22793.field_2000) / 2);
        int listBottom = this.footerProfileY - this.rowGap;
        // The extra rowGap is there because the last row needs no trailing gap. For example, 100
        // free pixels with gap 6 and row height 26 give (100 + 6) / 26 = 4 rows, and the last one
        // ends at 4*26 - 6 = 98.
        int availableRows = Math.max(0, (listBottom - currentY + this.rowGap) / Math.max(1, rowHeight));
        // At least one row per page even when nothing fits, so maxPage never divides by a zero
        // page size.
        this.pageSize = Math.max(1, availableRows);
        int maxPage = maxPage(waypoints.size(), this.pageSize);
        // The list may have shrunk or the page size grown since the last pass, so the stored page
        // is pulled back into range.
        this.page = Math.min(this.page, maxPage);
        int start = this.page * this.pageSize;
        int end = Math.min(waypoints.size(), start + this.pageSize);

        for (int index = start; index < end; index++) {
            Waypoint waypoint = waypoints.get(index);
            int rowTop = currentY + (index - start) * rowHeight;
            if (stackedRowActions) {
                addStackedRow(left, rowTop, contentWidth, waypoint, canTeleport);
            } else {
                addInlineRow(left, rowTop, contentWidth, waypoint, canTeleport);
            }
        }

        // Paging changes only the page field and then rebuilds the screen so the rows for the new
        // page are created.
        class_4185 previous = this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> {
            this.page = Math.max(0, this.page - 1);
            this.method_41843();
        }).method_46434(left, bottom, scaled(40, uiScale, 32), this.buttonHeight).method_46431());
        // Disables the button on the first page. The lambda also floors the page at 0.
        previous.field_22763 = this.page > 0;

        class_4185 next = this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> {
            // The bound is recomputed from the live list at click time rather than captured from
            // this layout pass.
            this.page = Math.min(maxPage(this.mod.currentProfileWaypoints().size(), this.pageSize), this.page + 1);
            this.method_41843();
        }).method_46434(left + scaled(46, uiScale, 36), bottom, scaled(40, uiScale, 32), this.buttonHeight).method_46431());
        next.field_22763 = this.page < maxPage;

        // Close is right-aligned to the content area, opposite the paging buttons.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> this.method_25419())
                .method_46434(left + contentWidth - scaled(80, uiScale, 64), bottom, scaled(80, uiScale, 64), this.buttonHeight).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws a translucent dark backdrop, the title, and the footer text at positions stored by
        // the last layout pass.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.titleY, 0xFFFFFFFF);
        context.method_27535(this.field_22793, class_2561.method_43470("Profile: " + this.mod.currentProfileLabel(class_310.method_1551()))
                .method_27692(class_124.field_1080), this.screenMargin, this.footerProfileY, 0xFFAAAAAA);
        context.method_27535(this.field_22793, class_2561.method_43470("Dimension: " + this.mod.currentDimensionId())
                .method_27692(class_124.field_1080), this.screenMargin, this.footerDimensionY, 0xFFAAAAAA);
        // The page indicator is shown only when there are waypoints. Otherwise a centered notice
        // replaces it.
        if (this.mod.currentProfileWaypoints().isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43470("No waypoints in this world/server"), this.field_22789 / 2, this.field_22790 / 2, 0xFFAAAAAA);
        } else {
            // Pages are shown 1-based. For example, 13 waypoints at 6 per page give maxPage 2,
            // shown as "Page 1/3".
            context.method_27534(this.field_22793, class_2561.method_43470("Page " + (this.page + 1) + "/" + (maxPage(this.mod.currentProfileWaypoints().size(), this.pageSize) + 1)), this.field_22789 / 2, this.footerPageY, 0xFFAAAAAA);
        }
        // The superclass call comes last so the widgets are drawn on top of the backdrop and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private class_2561 activationText() {
        return class_2561.method_43470("Show: " + readable(this.mod.settings().activationMode().name()));
    }

    private class_2561 dimensionModeText() {
        // Only the own-dimension mode reads "Local"; every other mode value is shown as "Linked".
        String value = this.mod.settings().dimensionDisplayMode() == DimensionDisplayMode.OWN_DIMENSION_ONLY ? "Local" : "Linked";
        return class_2561.method_43470("Dimensions: " + value);
    }

    private class_2561 labelScaleText() {
        // Locale.ROOT keeps a dot as the decimal separator whatever the user's locale.
        return class_2561.method_43470(String.format(Locale.ROOT, "Scale %.2fx", this.mod.settings().labelScale()));
    }

    private int layoutTopControls(int left, int top, int contentWidth) {
        int currentY = top;
        // Two equal columns split by one gap. For example, 380 wide with gap 6 gives columns of
        // 187, with the right column starting 193 to the right of left.
        int halfWidth = (contentWidth - this.topControlGap) / 2;
        int right = left + halfWidth + this.topControlGap;

        this.method_37063(class_4185.method_46430(activationText(), button -> {
            // The activation mode alternates between TOGGLE and HOLD, and any value other than
            // TOGGLE switches to TOGGLE.
            ActivationMode next = this.mod.settings().activationMode() == ActivationMode.TOGGLE
                    ? ActivationMode.HOLD
                    : ActivationMode.TOGGLE;
            this.mod.setActivationMode(next);
            // Only the clicked button's text is refreshed; no relayout is needed.
            button.method_25355(this.activationText());
        }).method_46434(left, currentY, halfWidth, this.buttonHeight).method_46431());
        this.method_37063(class_4185.method_46430(dimensionModeText(), button -> {
            DimensionDisplayMode next = this.mod.settings().dimensionDisplayMode() == DimensionDisplayMode.OWN_DIMENSION_ONLY
                    ? DimensionDisplayMode.OVERWORLD_NETHER_LINKED
                    : DimensionDisplayMode.OWN_DIMENSION_ONLY;
            this.mod.setDimensionDisplayMode(next);
            button.method_25355(this.dimensionModeText());
        }).method_46434(right, currentY, halfWidth, this.buttonHeight).method_46431());
        currentY += this.buttonHeight + this.rowGap;

        this.method_37063(class_4185.method_46430(labelScaleText(), button -> {
            this.mod.setLabelScale(nextLabelScale(this.mod.settings().labelScale()));
            button.method_25355(this.labelScaleText());
        }).method_46434(left, currentY, halfWidth, this.buttonHeight).method_46431());
        // Add, Import and Export open other screens with this one passed along, so they can return
        // here.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Add"), button -> class_310.method_1551().method_1507(WaypointEditScreen.createAdd(this.mod, this)))
                .method_46434(right, currentY, halfWidth, this.buttonHeight).method_46431());
        currentY += this.buttonHeight + this.rowGap;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Import"), button -> class_310.method_1551().method_1507(WaypointShareScreen.createImport(this.mod, this)))
                .method_46434(left, currentY, halfWidth, this.buttonHeight).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Export"), button -> class_310.method_1551().method_1507(WaypointShareScreen.createExport(this.mod, this)))
                .method_46434(right, currentY, halfWidth, this.buttonHeight).method_46431());
        // The returned Y is where the list begins: the third control row plus a larger scaled gap.
        // The scale is recomputed here because it is not passed in.
        return currentY + this.buttonHeight + scaled(10, uiScale(this.field_22789, this.field_22790, 420.0, 320.0), 6);
    }

    private void addInlineRow(int left, int rowTop, int contentWidth, Waypoint waypoint, boolean canTeleport) {
        // Builds the layout label | gap | teleport | gap | delete. At full scale with teleport,
        // actions take 70 + 6 + 78 = 154, so 380 wide leaves a 380 - 154 - 6 = 220 label.
        int actionWidth = this.deleteButtonWidth;
        if (canTeleport) {
            actionWidth += this.actionButtonGap + this.teleportButtonWidth;
        }
        int labelWidth = contentWidth - actionWidth - this.actionButtonGap;
        // Clicking the name opens the edit screen for this waypoint.
        this.method_37063(class_4185.method_46430(rowText(waypoint), button -> class_310.method_1551().method_1507(WaypointEditScreen.createEdit(this.mod, this, waypoint)))
                .method_46434(left, rowTop, labelWidth, this.buttonHeight).method_46431());
        int actionLeft = left + labelWidth + this.actionButtonGap;
        if (canTeleport) {
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Teleport"), button -> confirmTeleport(waypoint))
                    .method_46434(actionLeft, rowTop, this.teleportButtonWidth, this.buttonHeight).method_46431());
            actionLeft += this.teleportButtonWidth + this.actionButtonGap;
        }
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Delete").method_27692(class_124.field_1061), button -> confirmDelete(waypoint))
                .method_46434(actionLeft, rowTop, this.deleteButtonWidth, this.buttonHeight).method_46431());
    }

    private void addStackedRow(int left, int rowTop, int contentWidth, Waypoint waypoint, boolean canTeleport) {
        this.method_37063(class_4185.method_46430(rowText(waypoint), button -> class_310.method_1551().method_1507(WaypointEditScreen.createEdit(this.mod, this, waypoint)))
                .method_46434(left, rowTop, contentWidth, this.buttonHeight).method_46431());

        int actionTop = rowTop + this.buttonHeight + this.rowGap;
        if (canTeleport) {
            // The action line is split between Teleport and Delete. For example, 200 wide gives
            // delete = min(70, max(48, 66)) = 66 and teleport = max(60, 200 - 66 - 6) = 128,
            // exactly filling 200.
            int deleteWidth = Math.min(this.deleteButtonWidth, Math.max(48, contentWidth / 3));
            int teleportWidth = Math.max(60, contentWidth - deleteWidth - this.actionButtonGap);
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Teleport"), button -> confirmTeleport(waypoint))
                    .method_46434(left, actionTop, teleportWidth, this.buttonHeight).method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Delete").method_27692(class_124.field_1061), button -> confirmDelete(waypoint))
                    .method_46434(left + teleportWidth + this.actionButtonGap, actionTop, deleteWidth, this.buttonHeight).method_46431());
            return;
        }

        // Without teleport, the lone Delete button sits flush with the right edge of the action
        // line.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Delete").method_27692(class_124.field_1061), button -> confirmDelete(waypoint))
                .method_46434(left + contentWidth - this.deleteButtonWidth, actionTop, this.deleteButtonWidth, this.buttonHeight).method_46431());
    }

    private class_2561 rowText(Waypoint waypoint) {
        // The name is coloured with the waypoint's own colour, followed by grey dimension and
        // formatted coordinates.
        return class_2561.method_43470(waypoint.name()).method_27692(ColorFormatting.toFormatting(waypoint.color()))
                .method_10852(class_2561.method_43470("  " + waypoint.dimension() + "  "
                        + WaypointText.coordinate(waypoint.x()) + ", "
                        + WaypointText.coordinate(waypoint.y()) + ", "
                        + WaypointText.coordinate(waypoint.z())).method_27692(class_124.field_1080));
    }

    private void confirmDelete(Waypoint waypoint) {
        // The confirmation callback removes the waypoint and logs the choice. Either way it
        // reopens this screen, which lays out again.
        class_310.method_1551().method_1507(new class_410(confirmed -> {
            if (confirmed) {
                EzWaypointsClient.LOGGER.info("Delete confirmed for waypoint id={}, name={}", waypoint.id(), waypoint.name());
                this.mod.removeWaypoint(waypoint);
                // Removing the only entry on the last page would leave the page past the end, so
                // it is pulled back before relayout.
                this.page = Math.min(this.page, maxPage(this.mod.currentProfileWaypoints().size(), this.pageSize));
            } else {
                EzWaypointsClient.LOGGER.info("Delete canceled for waypoint id={}, name={}", waypoint.id(), waypoint.name());
            }
            class_310.method_1551().method_1507(this);
        }, class_2561.method_43470("Delete waypoint?"), class_2561.method_43470("Delete \"" + waypoint.name() + "\"?"),
                class_2561.method_43470("Delete").method_27692(class_124.field_1061), class_2561.method_43470("Cancel")));
    }

    private void confirmTeleport(Waypoint waypoint) {
        // The preview Y mirrors teleportTo: a waypoint without Y shows the player's current Y, or
        // 0 when no player exists.
        double targetY = waypoint.y() == null && class_310.method_1551().field_1724 != null
                ? class_310.method_1551().field_1724.method_23318()
                : (waypoint.y() == null ? 0.0D : waypoint.y().doubleValue());
        class_2561 message = class_2561.method_43470("Teleport to \"" + waypoint.name() + "\"?\n")
                .method_10852(class_2561.method_43470(waypoint.dimension() + "  "
                        + WaypointText.coordinate(waypoint.x()) + ", "
                        + WaypointText.coordinate(targetY) + ", "
                        + WaypointText.coordinate(waypoint.z())).method_27692(class_124.field_1080));

        class_310.method_1551().method_1507(new class_410(confirmed -> {
            if (confirmed) {
                // On confirm, teleportTo takes over returning to this screen on every path.
                this.teleportTo(waypoint);
            } else {
                EzWaypointsClient.LOGGER.info("Teleport canceled for waypoint id={}, name={}", waypoint.id(), waypoint.name());
                class_310.method_1551().method_1507(this);
            }
        }, class_2561.method_43470("Teleport to waypoint?"), message,
                class_2561.method_43470("Teleport"), class_2561.method_43470("Cancel")));
    }

    private boolean canTeleport() {
        class_310 client = class_310.method_1551();
        class_634 networkHandler = client.method_1562();
        // Without a player, a connection or a command tree, teleport buttons are hidden.
        if (client.field_1724 == null || networkHandler == null || networkHandler.method_2886() == null) {
            return false;
        }
        // Teleport is offered only when the command tree known to the client has a root entry
        // named tp or teleport.
        return networkHandler.method_2886().getRoot().getChild("tp") != null
                || networkHandler.method_2886().getRoot().getChild("teleport") != null;
    }

    private void teleportTo(Waypoint waypoint) {
        class_310 client = class_310.method_1551();
        // Checked again because the player, connection or commands can change while the
        // confirmation is open. On failure it just returns here.
        if (client.field_1724 == null || client.method_1562() == null || !canTeleport()) {
            client.method_1507(this);
            return;
        }
        // A waypoint without Y teleports the player at their current height.
        double targetY = waypoint.y() == null ? client.field_1724.method_23318() : waypoint.y().doubleValue();
        // For example, dimension minecraft:the_nether, x 100, no Y, z -20.5 and player Y 64.0 give
        // "execute in minecraft:the_nether run tp @s 100 64 -20.5".
        String command = "execute in " + waypoint.dimension() + " run tp @s "
                + commandCoordinate(waypoint.x()) + " "
                + commandCoordinate(targetY) + " "
                + commandCoordinate(waypoint.z());
        EzWaypointsClient.LOGGER.info("Sending teleport command for waypoint id={}, name={}: {}", waypoint.id(), waypoint.name(), command);
        client.method_1562().method_45730(command);
        this.mod.showUserFeedback("Sent teleport command for \"" + waypoint.name() + "\"");
        class_310.method_1551().method_1507(this);
    }

    private boolean useStackedRowActions(int contentWidth, boolean canTeleport) {
        int minimumWidth = (canTeleport
                ? this.teleportButtonWidth + this.deleteButtonWidth + this.actionButtonGap
                : this.deleteButtonWidth)
                + this.actionButtonGap
                + this.inlineRowMinLabelWidth;
        return contentWidth < minimumWidth;
    }

    private static int maxPage(int size, int pageSize) {
        // Returns the last zero-based page index. For example, 12 items at 6 per page give 11 / 6
        // = 1, and 13 items give 2.
        if (size <= pageSize) {
            return 0;
        }
        return (size - 1) / Math.max(1, pageSize);
    }

    private static String readable(String value) {
        // Turns an enum constant name into label text. For example, TOGGLE becomes "Toggle" and
        // SOME_MODE becomes "Some mode".
        String lower = value.toLowerCase(Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    private static String commandCoordinate(double value) {
        // Values within 1e-9 of a whole number print as integers, so 100.0000000001 gives "100".
        if (Math.abs(value - Math.rint(value)) <= 0.000000001D) {
            return Long.toString(Math.round(value));
        }
        // BigDecimal avoids exponent notation in the command. For example, 0.00001 prints as
        // "0.00001", not "1.0E-5".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static double nextLabelScale(double current) {
        // Steps by 0.25, rounded to two decimals, and wraps after 2.0. For example, 1.75 gives
        // 2.0, 2.0 gives 0.5, and 0.5 gives 0.75.
        double next = Math.round((current + 0.25D) * 100.0D) / 100.0D;
        return next > 2.0D ? 0.5D : next;
    }

    private static int scaled(int value, double scale, int min) {
        // For example, scaled(20, 0.75, 14) rounds 15.0 to 15, and scaled(16, 0.4, 8) rounds 6.4
        // to 6 and is raised to 8.
        return Math.max(min, (int) Math.round(value * scale));
    }

    private static double uiScale(int width, int height, double baseWidth, double baseHeight) {
        return Math.min(1.0D, Math.min(width / baseWidth, height / baseHeight));
    }
}
