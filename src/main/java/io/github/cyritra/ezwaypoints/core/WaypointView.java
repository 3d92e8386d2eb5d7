/*
 * Where a waypoint is drawn in the current dimension, possibly scaled from its stored coordinates.
 * converted marks such scaled views.
 */
package io.github.cyritra.ezwaypoints.core;

public record WaypointView(
    Waypoint waypoint,
    double x,
    Double y,
    double z,
    String displayDimension,
    boolean converted
) {
    public static WaypointView direct(Waypoint waypoint) {
        return new WaypointView(waypoint, waypoint.x(), waypoint.y(), waypoint.z(), waypoint.dimension(), false);
    }

    /**
     * y is null when the waypoint has no height, so callers supply a fallback.
     */
    public double yOr(double fallback) {
        return y == null ? fallback : y.doubleValue();
    }
}
