/*
 * Checks that EzWaypointsSettings keeps its values in range: the label scale is held to 0.5 to 2.0
 * with invalid input reset, and null modes become defaults.
 */
package io.github.cyritra.ezwaypoints.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EzWaypointsSettingsTest {
    @Test
    void labelScaleIsClampedOrReset() {
        EzWaypointsSettings settings = new EzWaypointsSettings();
        // Each pair is input, then expected: 3.0 drops to 2.0 and 0.2 rises to 0.5, 1.25 is kept,
        // while -1.0 and NaN reset to 1.0 instead.
        double[][] cases = {{3.0, 2.0}, {0.2, 0.5}, {1.25, 1.25}, {-1.0, 1.0}, {Double.NaN, 1.0}};
        for (double[] scale : cases) {
            settings.setLabelScale(scale[0]);
            assertEquals(scale[1], settings.labelScale());
        }
    }

    @Test
    void nullModesAreDefaulted() {
        EzWaypointsSettings settings = new EzWaypointsSettings(null, null, true, 1.0);
        assertEquals(ActivationMode.TOGGLE, settings.activationMode());
        assertEquals(DimensionDisplayMode.OVERWORLD_NETHER_LINKED, settings.dimensionDisplayMode());

        settings.setDimensionDisplayMode(DimensionDisplayMode.OWN_DIMENSION_ONLY);
        // Setting null after a real mode restores the default, not the previous value.
        settings.setDimensionDisplayMode(null);
        assertEquals(DimensionDisplayMode.OVERWORLD_NETHER_LINKED, settings.dimensionDisplayMode());
    }
}
