/*
 * Shows a form screen that adds a new waypoint or updates an existing one, with name and X/Y/Z
 * text fields plus two dropdown pickers for dimension and color. method_25426 computes every
 * layout value from the screen size, and rowY and actionsY derive all row positions from formTop,
 * so widget creation, drawing and scroll hit-testing share one geometry. Opening a dropdown,
 * scrolling it or picking an option changes state fields and calls method_41843, which runs
 * method_25426 again; the text fields carry their typed text across that rebuild. save parses the
 * coordinates, builds a Waypoint that keeps the old id when editing, hands it to the mod and
 * returns to the parent screen.
 */
package io.github.cyritra.ezwaypoints.client;

import io.github.cyritra.ezwaypoints.core.DimensionIds;
import io.github.cyritra.ezwaypoints.core.Waypoint;
import io.github.cyritra.ezwaypoints.core.WaypointColor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

final class WaypointEditScreen extends class_437 {
    private static final int BASE_DROPDOWN_ROW_HEIGHT = 20;
    /**
     * Caps the dimension list at four rows at once; further options are reached by scrolling, and
     * the cap may shrink further if the screen lacks room.
     */
    private static final int MAX_VISIBLE_DIMENSION_OPTIONS = 4;
    private static final int MAX_VISIBLE_COLOR_OPTIONS = 8;
    private final EzWaypointsClient mod;
    private final class_437 parent;
    private final Waypoint existing;

    private class_342 nameField;
    private class_342 xField;
    private class_342 yField;
    private class_342 zField;
    private class_4185 dimensionButton;
    private class_4185 colorButton;
    /**
     * The current selections live in fields rather than widgets, so they survive every rebuild;
     * the dropdown option buttons overwrite them.
     */
    private WaypointColor color;
    private String dimension;
    /**
     * Set only when save fails to parse coordinates; drawn under the action buttons while it is
     * non-blank.
     */
    private String error = "";
    private boolean dimensionDropdownOpen;
    private boolean colorDropdownOpen;
    /**
     * Index of the first visible option in each dropdown, clamped again on every rebuild so a
     * shrinking screen cannot leave it past the end.
     */
    private int dimensionScroll;
    private int colorScroll;
    /**
     * Layout values below are all recomputed at the start of method_25426 and read by the drawing
     * and scroll code.
     */
    private int formLeft;
    private int formTop;
    private int formWidth;
    private int screenMargin;
    private int titleY;
    private int buttonHeight;
    private int rowGap;
    private int actionButtonGap;
    private int labelWidth;
    private int fieldWidth;

    /**
     * A null existing waypoint selects add mode everywhere: the title key, the prefilled values
     * and the add-versus-replace branch in save.
     */
    static WaypointEditScreen createAdd(EzWaypointsClient mod, class_437 parent) {
        return new WaypointEditScreen(mod, parent, null);
    }

    static WaypointEditScreen createEdit(
        EzWaypointsClient mod,
        class_437 parent,
        Waypoint existing
    ) {
        return new WaypointEditScreen(mod, parent, existing);
    }

    private WaypointEditScreen(
        EzWaypointsClient mod,
        class_437 parent,
        Waypoint existing
    ) {
        super(
            class_2561.method_43471(
                existing == null
                    ? "screen.ezwaypoints.edit_add"
                    : "screen.ezwaypoints.edit_update"
            )
        );
        this.mod = mod;
        this.parent = parent;
        this.existing = existing;
        // New waypoints start white; the dimension is normalized so it matches the normalized
        // entries of dimensionOptions, which the "> " marker compares with equals.
        this.color = existing == null ? WaypointColor.WHITE : existing.color();
        this.dimension = DimensionIds.normalize(
            existing == null ? mod.currentDimensionId() : existing.dimension()
        );
    }

    @Override
    protected void method_25426() {
        // Shrinks the layout for screens smaller than 360 by 300 and never enlarges it; a 270 by
        // 300 screen gives min(1, min(0.75, 1.0)) = 0.75, so scaled(16, 0.75, 8) yields a margin
        // of 12.
        double scale = uiScale(this.field_22789, this.field_22790, 360, 300);
        this.screenMargin = scaled(16, scale, 8);
        this.titleY = scaled(18, scale, 8);
        this.buttonHeight = scaled(20, scale, 14);
        this.rowGap = scaled(8, scale, 4);
        this.actionButtonGap = scaled(6, scale, 4);
        // The form is at most 320 wide, otherwise the screen width minus a margin on each side,
        // and is centred horizontally.
        this.formWidth = Math.min(320, this.field_22789 - this.screenMargin * 2);
        this.formLeft = (this.field_22789 - this.formWidth) / 2;
        // With formWidth 320 at scale 1 the label column is min(92, max(72, 106)) = 92, leaving
        // 228 for the fields and buttons.
        this.labelWidth = Math.min(scaled(92, scale, 76), Math.max(72, this.formWidth / 3));
        this.fieldWidth = this.formWidth - this.labelWidth;
        // actionsY(0) is the height of the six rows plus the extra gap; adding the button, another
        // gap and one font line reserves room for the error text below the buttons.
        int formHeight = actionsY(0) + this.buttonHeight + this.rowGap;
        formHeight += this.field_22793.field_2000;
        int topWithTitle = this.screenMargin + this.titleY + this.field_22793.field_2000 + this.rowGap;
        // Centres the form vertically but never lets it climb into the space kept for the title.
        this.formTop = Math.max(topWithTitle, (this.field_22790 - formHeight) / 2);

        // Keep typed values when the screen is rebuilt; otherwise prefill from the waypoint or player position.
        class_310 client = class_310.method_1551();
        // Without a player the prefill falls back to the fixed origin position of class_2338.
        class_2338 origin = client.field_1724 == null ? class_2338.field_10980 : client.field_1724.method_24515();
        // Each value prefers text already in a field from a previous build, then the edited
        // waypoint, then a default for a new one.
        String name = nameField == null ? existing == null ? "Waypoint" : existing.name() : nameField.method_1882();
        String x = xField == null ? existing == null ? Integer.toString(origin.method_10263()) : Double.toString(existing.x()) : xField.method_1882();
        // An edited waypoint without a Y prefills an empty field, which save reads back as no Y;
        // new waypoints get the player's block Y.
        String y = yField == null ? existing == null ? Integer.toString(origin.method_10264()) : existing.y() == null ? "" : Double.toString(existing.y()) : yField.method_1882();
        String z = zField == null ? existing == null ? Integer.toString(origin.method_10260()) : Double.toString(existing.z()) : zField.method_1882();
        int fieldX = fieldLeft();
        // Names may hold 64 characters, coordinates 24.
        this.nameField = createTextField(fieldX, rowY(0), fieldWidth, name, 64);
        this.xField = createTextField(fieldX, rowY(1), fieldWidth, x, 24);
        this.yField = createTextField(fieldX, rowY(2), fieldWidth, y, 24);
        this.zField = createTextField(fieldX, rowY(3), fieldWidth, z, 24);
        method_37063(nameField);
        method_37063(xField);
        method_37063(yField);
        method_37063(zField);
        // Toggling one dropdown always closes the other, so at most one list is open and they
        // never overlap.
        this.dimensionButton = class_4185.method_46430(dimensionText(), button -> {
            dimensionDropdownOpen = !dimensionDropdownOpen;
            colorDropdownOpen = false;
            method_41843();
        }).method_46434(fieldX, rowY(4), fieldWidth, buttonHeight).method_46431();
        method_37063(dimensionButton);
        // The option buttons take the space below the dimension button; returning early leaves the
        // color button and Save/Cancel out of this build, so nothing else sits under the list.
        if (dimensionDropdownOpen) {
            int visibleRows = visibleRows(dimensionOptions().size(), MAX_VISIBLE_DIMENSION_OPTIONS, rowY(4) + buttonHeight);
            dimensionScroll = clampScroll(dimensionScroll, dimensionOptions().size(), visibleRows);
            addDimensionDropdownOptions();
            return;
        }
        this.colorButton = class_4185.method_46430(colorText(), button -> {
            colorDropdownOpen = !colorDropdownOpen;
            dimensionDropdownOpen = false;
            method_41843();
        }).method_46434(fieldX, rowY(5), fieldWidth, buttonHeight).method_46431();
        method_37063(colorButton);
        if (colorDropdownOpen) {
            // Same as for dimensions: while the color list is open the action buttons are not
            // created.
            int visibleRows = visibleRows(WaypointColor.values().length, MAX_VISIBLE_COLOR_OPTIONS, rowY(5) + buttonHeight);
            colorScroll = clampScroll(colorScroll, WaypointColor.values().length, visibleRows);
            addColorDropdownOptions();
            return;
        }

        // Save and Cancel split the form width around the gap; at formWidth 320 and gap 6 each is
        // (320 - 6) / 2 = 157 wide.
        int actionWidth = (this.formWidth - this.actionButtonGap) / 2;
        int actionsY = actionsY(this.formTop);
        method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> save())
            .method_46434(this.formLeft, actionsY, actionWidth, this.buttonHeight)
            .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
            .method_46434(this.formLeft + actionWidth + this.actionButtonGap, actionsY, actionWidth, this.buttonHeight)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dims the whole screen behind the form with a translucent black fill.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.titleY, 0xFFFFFFFF);
        drawLabel(context, "Name", this.formLeft, rowY(0));
        drawLabel(context, "X", this.formLeft, rowY(1));
        drawLabel(context, "Y", this.formLeft, rowY(2));
        drawLabel(context, "Z", this.formLeft, rowY(3));
        drawLabel(context, "Dimension", this.formLeft, rowY(4));
        drawLabel(context, "Color", this.formLeft, rowY(5));
        // The error sits one gap below the action row, inside the extra font line reserved in
        // formHeight.
        if (!error.isBlank()) {
            class_2561 displayedError = class_2561.method_43470(error).method_27692(class_124.field_1061);
            context.method_27534(this.field_22793, displayedError, this.field_22789 / 2, actionsY(this.formTop) + this.buttonHeight + this.rowGap, 0xFFFF5555);
        }
        // Widgets are drawn after the labels, and the scrollbar and swatches after the widgets so
        // they appear on top of the option buttons.
        super.method_25394(context, mouseX, mouseY, delta);
        if (dimensionDropdownOpen) {
            renderDimensionScrollbar(context);
        }
        if (colorDropdownOpen) {
            renderColorSwatches(context);
            renderColorScrollbar(context);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25401(
        double mouseX,
        double mouseY,
        double horizontalAmount,
        double verticalAmount
    ) {
        // The wheel is consumed only while the pointer is over the visible rows of an open list;
        // elsewhere it falls through to the base class.
        if (dimensionDropdownOpen) {
            List<String> options = dimensionOptions();
            int dropdownX = fieldLeft();
            int dropdownY = rowY(4) + buttonHeight;
            int visibleRows = visibleRows(options.size(), MAX_VISIBLE_DIMENSION_OPTIONS, dropdownY);
            if (isInside(mouseX, mouseY, dropdownX, dropdownY, fieldWidth, visibleRows * dropdownRowHeight())) {
                // Each wheel event moves exactly one row whatever its magnitude, and clampScroll
                // stops it at either end.
                int next = clampScroll(dimensionScroll + scrollDirection(verticalAmount), options.size(), visibleRows);
                // The screen is rebuilt only when the first visible row really changes, so
                // scrolling at an end does nothing.
                if (next != dimensionScroll) {
                    dimensionScroll = next;
                    method_41843();
                }
                return true;
            }
        }
        if (colorDropdownOpen) {
            WaypointColor[] colors = WaypointColor.values();
            int dropdownX = fieldLeft();
            int dropdownY = rowY(5) + buttonHeight;
            int visibleRows = visibleRows(colors.length, MAX_VISIBLE_COLOR_OPTIONS, dropdownY);
            if (isInside(mouseX, mouseY, dropdownX, dropdownY, fieldWidth, visibleRows * dropdownRowHeight())) {
                int next = clampScroll(colorScroll + scrollDirection(verticalAmount), colors.length, visibleRows);
                if (next != colorScroll) {
                    colorScroll = next;
                    method_41843();
                }
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25419() {
        // Closing, whether from Cancel, a finished save or the base class, returns to the parent
        // screen.
        class_310.method_1551().method_1507(parent);
    }

    private class_342 createTextField(
        int x,
        int y,
        int fieldWidth,
        String value,
        int maxLength
    ) {
        // Fields use buttonHeight so they line up with the buttons and with the label centring in
        // drawLabel.
        class_342 field = new class_342(this.field_22793, x, y, fieldWidth, this.buttonHeight, class_2561.method_43473());
        field.method_1880(maxLength);
        field.method_1852(value);
        return field;
    }

    private void drawLabel(class_332 context, String label, int x, int y) {
        context.method_27535(
            this.field_22793,
            class_2561.method_43470(label).method_27692(class_124.field_1080),
            x,
            y + Math.max(0, (this.buttonHeight - this.field_22793.field_2000) / 2),
            0xFFAAAAAA
        );
    }

    private class_2561 colorText() {
        return class_2561.method_43470("Color: ")
            .method_10852(class_2561.method_43470(readableColor(color)).method_27692(ColorFormatting.toFormatting(color)));
    }

    private class_2561 dimensionText() {
        return class_2561.method_43470("Dimension: " + readableDimension(dimension));
    }

    private void addDimensionDropdownOptions() {
        List<String> options = dimensionOptions();
        int x = fieldLeft();
        int y = rowY(4) + buttonHeight;
        int visibleRows = visibleRows(options.size(), MAX_VISIBLE_DIMENSION_OPTIONS, y);
        dimensionScroll = clampScroll(dimensionScroll, options.size(), visibleRows);
        // visibleRows never exceeds the option count and the scroll is clamped to count minus
        // visibleRows, so dimensionScroll + i stays inside the list.
        for (int i = 0; i < visibleRows; i++) {
            String option = options.get(dimensionScroll + i);
            // "> " marks the option that is currently selected.
            class_2561 label = class_2561.method_43470((option.equals(dimension) ? "> " : "") + readableDimension(option));
            method_37063(class_4185.method_46430(label, button -> {
                // Picking an option stores it, closes the list and rebuilds so the dimension
                // button shows the new name.
                dimension = option;
                dimensionDropdownOpen = false;
                method_41843();
            }).method_46434(x, y + i * dropdownRowHeight(), fieldWidth, dropdownRowHeight()).method_46431());
        }
    }

    private void addColorDropdownOptions() {
        WaypointColor[] colors = WaypointColor.values();
        int x = fieldLeft();
        int y = rowY(5) + buttonHeight;
        int visibleRows = visibleRows(colors.length, MAX_VISIBLE_COLOR_OPTIONS, y);
        colorScroll = clampScroll(colorScroll, colors.length, visibleRows);
        for (int i = 0; i < visibleRows; i++) {
            WaypointColor option = colors[colorScroll + i];
            // Color rows show the raw id, unlike the button, which uses readableColor.
            class_2561 label = class_2561.method_43470((option == color ? "> " : "") + option.id());
            method_37063(class_4185.method_46430(label, button -> {
                color = option;
                colorDropdownOpen = false;
                method_41843();
            }).method_46434(x, y + i * dropdownRowHeight(), fieldWidth, dropdownRowHeight()).method_46431());
        }
    }

    private void renderColorSwatches(class_332 context) {
        // Swatches are drawn over the option buttons, offset 7 pixels from the left edge of each
        // row.
        int swatchX = fieldLeft() + 7;
        int y = rowY(5) + buttonHeight;
        WaypointColor[] colors = WaypointColor.values();
        int visibleRows = visibleRows(colors.length, MAX_VISIBLE_COLOR_OPTIONS, y);
        for (int i = 0; i < visibleRows; i++) {
            WaypointColor option = colors[colorScroll + i];
            int swatchY = y + i * dropdownRowHeight();
            // A 12-pixel black square is filled first and a 10-pixel square of the option's fully
            // opaque color inside it, leaving a one-pixel border.
            context.method_25294(swatchX, swatchY + 4, swatchX + 12, swatchY + 16, 0xFF000000);
            context.method_25294(swatchX + 1, swatchY + 5, swatchX + 11, swatchY + 15, option.argb(0xFF));
        }
    }

    private void renderDimensionScrollbar(class_332 context) {
        int y = rowY(4) + buttonHeight;
        renderScrollbar(context, fieldLeft(), y, fieldWidth, dimensionOptions().size(), MAX_VISIBLE_DIMENSION_OPTIONS, dimensionScroll);
    }

    private void renderColorScrollbar(class_332 context) {
        int y = rowY(5) + buttonHeight;
        renderScrollbar(context, fieldLeft(), y, fieldWidth, WaypointColor.values().length, MAX_VISIBLE_COLOR_OPTIONS, colorScroll);
    }

    private void renderScrollbar(
        class_332 context,
        int dropdownX,
        int dropdownY,
        int dropdownWidth,
        int optionCount,
        int maxVisibleRows,
        int scroll
    ) {
        // No scrollbar is drawn when every option fits within the row cap.
        if (optionCount <= maxVisibleRows) {
            return;
        }
        int visibleRows = visibleRows(optionCount, maxVisibleRows, dropdownY);
        int dropdownHeight = visibleRows * dropdownRowHeight();
        int scrollbarX = dropdownX + dropdownWidth - 5;
        context.method_25294(scrollbarX, dropdownY + 2, scrollbarX + 3, dropdownY + dropdownHeight - 2, 0xAA000000);
        int maxScroll = optionCount - visibleRows;
        // For 5 options shown in 4 rows of 20, the track is 80 high and the thumb max(12, 80 * 4 /
        // 5) = 64, leaving 80 - 4 - 64 = 12 pixels of travel; at scroll 1 of maxScroll 1 the thumb
        // sits 12 pixels lower.
        int thumbHeight = Math.max(12, dropdownHeight * visibleRows / optionCount);
        int thumbTravel = dropdownHeight - 4 - thumbHeight;
        // The maxScroll check avoids dividing by zero when every option is visible.
        int thumbY = dropdownY + 2 + (maxScroll == 0 ? 0 : thumbTravel * scroll / maxScroll);
        context.method_25294(scrollbarX, thumbY, scrollbarX + 3, thumbY + thumbHeight, 0xFFE0E0E0);
    }

    /**
     * Lists the three fixed dimensions first, then the player's current one and the selected one;
     * duplicates after normalization are dropped, so there are three to five entries.
     */
    private List<String> dimensionOptions() {
        List<String> options = new ArrayList<>();
        addDimensionOption(options, DimensionIds.OVERWORLD);
        addDimensionOption(options, DimensionIds.NETHER);
        addDimensionOption(options, DimensionIds.END);
        addDimensionOption(options, mod.currentDimensionId());
        addDimensionOption(options, dimension);
        return options;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int visibleRows(int optionCount, int maxVisibleRows, int y) {
        // Rows fill the space from the list top down to the bottom margin, but at least one row;
        // e.g. screen height 240, margin 16 and top 180 leave 44 pixels, which is 2 rows of 20.
        int availableHeight = Math.max(dropdownRowHeight(), this.field_22790 - this.screenMargin - y);
        int rowsThatFit = Math.max(1, availableHeight / dropdownRowHeight());
        return Math.min(optionCount, Math.min(maxVisibleRows, rowsThatFit));
    }

    private int clampScroll(int scroll, int optionCount, int visibleRows) {
        // The last valid first row is count minus visible rows, never negative; the inner min
        // covers visibleRows larger than the count.
        int maxScroll = Math.max(0, optionCount - Math.min(optionCount, visibleRows));
        return Math.max(0, Math.min(maxScroll, scroll));
    }

    /**
     * A positive vertical amount moves the list toward its first option, a negative one toward its
     * last.
     */
    private static int scrollDirection(double verticalAmount) {
        if (verticalAmount > 0.0D) {
            return -1;
        }
        if (verticalAmount < 0.0D) {
            return 1;
        }
        return 0;
    }

    private static void addDimensionOption(List<String> options, String dimension) {
        String normalized = DimensionIds.normalize(dimension);
        if (!options.contains(normalized)) {
            options.add(normalized);
        }
    }

    private static String readableDimension(String dimension) {
        String normalized = DimensionIds.normalize(dimension);
        return switch (normalized) {
            case DimensionIds.OVERWORLD -> "Overworld";
            case DimensionIds.NETHER -> "Nether";
            case DimensionIds.END -> "End";
            // Dimensions without a friendly name show their normalized id.
            default -> normalized;
        };
    }

    private static String readableColor(WaypointColor color) {
        String name = color.id().replace('_', ' ');
        // Underscores become spaces and the first letter is upper-cased, so an id like dark_red
        // reads Dark red.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private int fieldLeft() {
        return this.formLeft + this.labelWidth;
    }

    private int rowY(int row) {
        return this.formTop + row * (this.buttonHeight + this.rowGap);
    }

    private int actionsY(int formTop) {
        // Places the action row below the six form rows with one extra gap of separation.
        return formTop + 6 * (this.buttonHeight + this.rowGap) + this.rowGap;
    }

    private int dropdownRowHeight() {
        // Dropdown rows are 20 high unless buttons shrink, and never below 14.
        return Math.max(14, Math.min(this.buttonHeight, BASE_DROPDOWN_ROW_HEIGHT));
    }

    private static int scaled(int base, double scale, int minimum) {
        // Rounds the scaled size but keeps a floor; scaled(20, 0.5, 14) gives max(14, 10) = 14.
        return Math.max(minimum, (int) Math.round(base * scale));
    }

    private static double uiScale(int width, int height, double baseWidth, double baseHeight) {
        return Math.min(1.0D, Math.min(width / baseWidth, height / baseHeight));
    }

    private void save() {
        double x;
        Double y;
        double z;
        // All three coordinates are parsed in one block, so a bad value leaves nothing changed and
        // the screen stays open showing the error.
        try {
            x = Double.parseDouble(this.xField.method_1882().trim());
            String rawY = this.yField.method_1882().trim();
            // A blank Y becomes null, while X and Z must be numbers.
            y = rawY.isBlank() ? null : Double.parseDouble(rawY);
            z = Double.parseDouble(this.zField.method_1882().trim());
        } catch (NumberFormatException exception) {
            this.error = "Coordinates must be numbers; Y can be blank";
            EzWaypointsClient.LOGGER.warn(
                "Failed to save waypoint due to invalid coordinates: x='{}', y='{}', z='{}'",
                this.xField.method_1882(),
                this.yField.method_1882(),
                this.zField.method_1882()
            );
            return;
        }

        String name = this.nameField.method_1882().trim();
        String selectedDimension = DimensionIds.normalize(this.dimension);
        // Editing keeps the edited waypoint's id; a new waypoint gets its id from Waypoint.create.
        Waypoint waypoint = existing == null
            ? Waypoint.create(name, x, y, z, selectedDimension, color)
            : new Waypoint(existing.id(), name, x, y, z, selectedDimension, color);
        EzWaypointsClient.LOGGER.info(
            "{} waypoint from edit screen: id={}, name={}, dimension={}, x={}, y={}, z={}, color={}",
            existing == null ? "Creating" : "Saving",
            waypoint.id(),
            waypoint.name(),
            waypoint.dimension(),
            waypoint.x(),
            waypoint.y(),
            waypoint.z(),
            waypoint.color()
        );
        // The mode chosen at construction decides between adding and replacing, after which the
        // screen returns to its parent.
        if (this.existing == null) {
            mod.addWaypoint(waypoint);
        } else {
            mod.replaceWaypoint(waypoint);
        }
        method_25419();
    }
}
