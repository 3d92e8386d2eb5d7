/*
 * Two display modes; WaypointVisibility uses them to decide cross-dimension coordinate conversion.
 */
package io.github.cyritra.ezwaypoints.core;

public enum DimensionDisplayMode {
    OWN_DIMENSION_ONLY,
    OVERWORLD_NETHER_LINKED
}
