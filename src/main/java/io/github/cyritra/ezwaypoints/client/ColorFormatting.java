/*
 * Maps each WaypointColor constant one-to-one onto a class_124 constant, for client code that
 * needs a class_124 value to style a waypoint's color.
 */
package io.github.cyritra.ezwaypoints.client;

import io.github.cyritra.ezwaypoints.core.WaypointColor;

import net.minecraft.class_124;

final class ColorFormatting {
    private ColorFormatting() {
    }

    /**
     * The switch expression has no default branch, so it must name every WaypointColor constant;
     * adding a constant to that enum without a case here breaks compilation instead of failing at
     * run time, and a null color throws NullPointerException.
     */
    static class_124 toFormatting(WaypointColor color) {
        return switch (color) {
            case BLACK -> class_124.field_1074;
            case DARK_BLUE -> class_124.field_1058;
            case DARK_GREEN -> class_124.field_1077;
            case DARK_AQUA -> class_124.field_1062;
            case DARK_RED -> class_124.field_1079;
            case DARK_PURPLE -> class_124.field_1064;
            case GOLD -> class_124.field_1065;
            case GRAY -> class_124.field_1080;
            case DARK_GRAY -> class_124.field_1063;
            case BLUE -> class_124.field_1078;
            case GREEN -> class_124.field_1060;
            case AQUA -> class_124.field_1075;
            case RED -> class_124.field_1061;
            case LIGHT_PURPLE -> class_124.field_1076;
            case YELLOW -> class_124.field_1054;
            case WHITE -> class_124.field_1068;
        };
    }
}
