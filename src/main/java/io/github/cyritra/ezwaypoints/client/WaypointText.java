package io.github.cyritra.ezwaypoints.client;

import java.util.Locale;

/**
 * Coordinates as a person reads them: "64" for a whole number, at most two decimals otherwise
 * ("-20.5", "1.23"), always with a dot.
 */
final class WaypointText {
    private WaypointText() {
    }

    static String coordinate(double value) {
        return String.format(Locale.ROOT, "%.2f", value).replaceAll("\\.?0+$", "");
    }

    /**
     * A missing height, a waypoint without Y, reads "~".
     */
    static String coordinate(Double value) {
        return value == null ? "~" : coordinate(value.doubleValue());
    }
}
