/*
 * Picks which waypoints to show in the player's current dimension and at what coordinates. In
 * linked mode, overworld and nether waypoints appear in each other at an 8:1 scale. Horizontal
 * coordinates are divided by 8 going into the nether and multiplied by 8 coming out, while y is
 * kept. Every other combination shows only waypoints stored in the current dimension, unconverted.
 */
package io.github.cyritra.ezwaypoints.core;

import java.util.ArrayList;
import java.util.List;

public final class WaypointVisibility {
    private WaypointVisibility() {
    }

    public static List<WaypointView> visible(
        List<Waypoint> waypoints,
        String currentDimension,
        DimensionDisplayMode displayMode
    ) {
        // A null mode falls back to the same linked default that EzWaypointsSettings uses.
        DimensionDisplayMode mode = displayMode == null ? DimensionDisplayMode.OVERWORLD_NETHER_LINKED : displayMode;
        String normalizedCurrentDimension = DimensionIds.normalize(currentDimension);
        List<WaypointView> views = new ArrayList<>();

        if (mode == DimensionDisplayMode.OVERWORLD_NETHER_LINKED && DimensionIds.isNether(normalizedCurrentDimension)) {
            for (Waypoint waypoint : waypoints) {
                String waypointDimension = DimensionIds.normalize(waypoint.dimension());
                if (DimensionIds.isNether(waypointDimension)) {
                    views.add(WaypointView.direct(waypoint));
                } else if (DimensionIds.isOverworld(waypointDimension)) {
                    // For example, an overworld waypoint at x=800, z=-160 shows in the nether at
                    // x=100, z=-20. displayDimension is set to the current dimension rather than
                    // the stored one.
                    views.add(new WaypointView(
                        waypoint,
                        waypoint.x() / 8.0D,
                        waypoint.y(),
                        waypoint.z() / 8.0D,
                        normalizedCurrentDimension,
                        true
                    ));
                }
            }
            return views;
        }

        if (mode == DimensionDisplayMode.OVERWORLD_NETHER_LINKED && DimensionIds.isOverworld(normalizedCurrentDimension)) {
            for (Waypoint waypoint : waypoints) {
                String waypointDimension = DimensionIds.normalize(waypoint.dimension());
                if (DimensionIds.isOverworld(waypointDimension)) {
                    views.add(WaypointView.direct(waypoint));
                } else if (DimensionIds.isNether(waypointDimension)) {
                    views.add(new WaypointView(
                        waypoint,
                        waypoint.x() * 8.0D,
                        waypoint.y(),
                        waypoint.z() * 8.0D,
                        normalizedCurrentDimension,
                        true
                    ));
                }
            }
            return views;
        }

        // Used in own-dimension mode, and in linked mode when the player is in the end or another
        // dimension. It shows only exact matches on the canonical id.
        for (Waypoint waypoint : waypoints) {
            if (DimensionIds.normalize(waypoint.dimension()).equals(normalizedCurrentDimension)) {
                views.add(WaypointView.direct(waypoint));
            }
        }
        return views;
    }
}
