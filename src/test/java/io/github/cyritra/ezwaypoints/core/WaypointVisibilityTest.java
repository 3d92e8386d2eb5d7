/*
 * Checks which waypoints WaypointVisibility shows from a given dimension, and where: linked mode
 * shows overworld and nether waypoints in each other at coordinates divided or multiplied by
 * eight, the End shows only its own, and own-dimension mode shows only the current dimension.
 */
package io.github.cyritra.ezwaypoints.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class WaypointVisibilityTest {
    /**
     * Dimensions are given here without "minecraft:" while queries use full ids, so the tests
     * expect both forms to match.
     */
    private static final Waypoint OVERWORLD = Waypoint.create("Base", 800, 64.0, -160, "overworld", WaypointColor.WHITE);
    private static final Waypoint NETHER = Waypoint.create("Portal", 10, null, 5, "nether", WaypointColor.RED);
    private static final Waypoint END = Waypoint.create("City", 1, 2.0, 3, "the_end", WaypointColor.BLUE);
    private static final List<Waypoint> ALL = List.of(OVERWORLD, NETHER, END);

    @Test
    void linkedViewsScaleTheOtherDimensionByEightAndLeaveTheEndOut() {
        List<WaypointView> inNether = WaypointVisibility.visible(ALL, "minecraft:the_nether", DimensionDisplayMode.OVERWORLD_NETHER_LINKED);
        // From the nether, Base at 800, -160 appears at 100, -20 with Y 64 kept; the last argument
        // is true for these scaled views, unlike the direct ones.
        assertEquals(List.of(new WaypointView(OVERWORLD, 100, 64.0, -20, "minecraft:the_nether", true), WaypointView.direct(NETHER)), inNether);

        List<WaypointView> inOverworld = WaypointVisibility.visible(ALL, "minecraft:overworld", null);
        // A null mode acts as linked: Portal at 10, 5 appears at 80, 40 in the overworld, its
        // missing Y still null.
        assertEquals(List.of(WaypointView.direct(OVERWORLD), new WaypointView(NETHER, 80, null, 40, "minecraft:overworld", true)), inOverworld);
    }

    @Test
    void ownDimensionModeAndOtherDimensionsShowOnlyTheirOwn() {
        assertEquals(List.of(WaypointView.direct(NETHER)), WaypointVisibility.visible(ALL, "minecraft:the_nether", DimensionDisplayMode.OWN_DIMENSION_ONLY));
        assertEquals(List.of(WaypointView.direct(END)), WaypointVisibility.visible(ALL, "minecraft:the_end", DimensionDisplayMode.OVERWORLD_NETHER_LINKED));
    }
}
